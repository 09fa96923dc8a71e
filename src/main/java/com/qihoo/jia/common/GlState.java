package com.qihoo.jia.common;

/**
 * Counts the GL contexts created on the render thread.
 */
public final class GlState {

    private static int contextGeneration;

    public static void beforeCreateContext() {
        contextGeneration++;
    }
}
