/*
 * Posted task that resets the zoom of one GL2VideoView.
 */
package com.qihoo.jia.ui;

final class ResetZoomTask implements Runnable {
    final GL2VideoView videoView;

    ResetZoomTask(GL2VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The byte argument is ignored; both constructors build the same task.
     */
    ResetZoomTask(GL2VideoView videoView, byte b) {
        this(videoView);
    }

    /**
     * Same call as the non-default-transform branch of DoubleTapListener.onDoubleTap.
     */
    public final void run() {
        GL2VideoView.resetZoom(this.videoView);
    }
}
