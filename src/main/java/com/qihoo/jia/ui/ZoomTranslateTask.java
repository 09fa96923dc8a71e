/*
 * Applies a zoom and a translation through the native library when run, with the values fixed at
 * construction.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.play.jinbase.GL2JNILib;

final class ZoomTranslateTask implements Runnable {
    final GL2VideoView videoView;
    private float x;
    private float y;
    private float zoom;

    public ZoomTranslateTask(GL2VideoView videoView, float translateX, float translateY, float zoomRatio) {
        this.videoView = videoView;
        this.x = translateX;
        this.y = translateY;
        this.zoom = zoomRatio;
    }

    public final void run() {
        // A ratio of exactly 1 skips the native zoom call; the translation always runs, even when
        // it is (0,0).
        if (this.zoom != 1.0d) {
            GL2JNILib.zoom(this.zoom, this.zoom);
        }
        GL2JNILib.Translate(this.x, this.y);
    }
}
