/*
 * Chooses the EGL config for the video surface in two stages. eglChooseConfig first narrows the
 * list to ES 2 renderable configs with at least 4 bits per color channel. findMatchingConfig then
 * returns the first of those with exactly the wanted RGBA sizes (5/6/5/0, an RGB565 layout) and at
 * least the minimum depth and stencil sizes, which are both 0.
 */
package com.qihoo.jia.ui;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EsConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static int EGL_OPENGL_ES2_BIT = 4;
    private static int[] configSpec = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
    /**
     * Scratch buffer reused by every getConfigAttrib call; each result is read out before the next
     * query overwrites it.
     */
    private int[] attributeValue = new int[1];
    protected int alphaSize = 0;
    protected int blueSize = 5;
    protected int depthSize = 0;
    protected int greenSize = 6;
    protected int redSize = 5;
    protected int stencilSize = 0;

    public EsConfigChooser() {
    }

    /**
     * Returns 0 when the query fails. A failed query therefore passes the depth and stencil
     * minimums of 0, but fails any nonzero exact color match.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        if (egl.eglGetConfigAttrib(display, config, attribute, this.attributeValue)) {
            return this.attributeValue[0];
        }
        return 0;
    }

    /**
     * Color sizes must match exactly, so an 8/8/8/8 config is skipped even though it is richer.
     * Returns null when no config matches, and chooseConfig passes that null on unchanged.
     */
    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            if (d >= this.depthSize && s >= this.stencilSize) {
                int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                if (r == this.redSize && g == this.greenSize && b == this.blueSize && a == this.alphaSize) {
                    return config;
                }
            }
        }
        return null;
    }

    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        // The first call only counts the matching configs, since it passes no array; the second
        // call fills an array of that size.
        egl.eglChooseConfig(display, configSpec, null, 0, num_config);
        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
        return findMatchingConfig(egl, display, configs);
    }
}
