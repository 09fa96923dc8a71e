/*
 * Drives the native video renderer on a GLSurfaceView. Each frame calls GL2JNILib.step. Each
 * surface size change passes the new size to the video view and re-applies the current tone-curve
 * setting.
 */
package com.qihoo.jia.ui;

import android.opengl.GLSurfaceView;

import com.qihoo.jia.play.jinbase.GL2JNILib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class VideoRenderer implements GLSurfaceView.Renderer {
    private GL2VideoView videoView;

    public VideoRenderer(GL2VideoView videoView) {
        this.videoView = videoView;
    }

    public final void onDrawFrame(GL10 gl) {
        GL2JNILib.step();
    }

    /**
     * The tone curve is re-applied after every size change, using the shared static
     * toneCurveEnabled flag.
     */
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        if (this.videoView != null) {
            this.videoView.setRendererSurface(width, height);
            GL2VideoView.setToneCurve(GL2VideoView.toneCurveEnabled);
        }
    }

    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
