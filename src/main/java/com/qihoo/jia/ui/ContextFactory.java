/*
 * Creates and destroys EGL contexts for a GLSurfaceView, asking for an OpenGL ES 2 context.
 * Pending EGL errors are cleared before and after creation, so an older error is never read as the
 * result of this call.
 */
package com.qihoo.jia.ui;

import android.opengl.GLSurfaceView;

import com.qihoo.jia.common.GlState;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * EGL10 has no constant for this attribute key, so it is kept here; paired with 2 in the
     * attribute list, it requests an ES 2 client version.
     */
    private static int EGL_CONTEXT_CLIENT_VERSION = 12440;

    ContextFactory() {
    }

    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        GlState.beforeCreateContext();
        waitForGlSuccess(egl);
        int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribList);
        waitForGlSuccess(egl);
        return context;
    }

    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    /**
     * The byte argument is ignored; this just delegates to the no-argument constructor.
     */
    ContextFactory(byte b) {
        this();
    }

    // Drains pending EGL errors until EGL_SUCCESS is reported.
    private static void waitForGlSuccess(EGL10 egl) {
        // eglGetError returns and clears one error per call, so the loop ends as soon as an
        // EGL_SUCCESS read shows that none remain.
        while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
        }
    }
}
