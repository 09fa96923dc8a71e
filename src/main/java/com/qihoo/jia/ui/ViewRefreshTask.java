package com.qihoo.jia.ui;

final class ViewRefreshTask implements Runnable {
    final GL2VideoView videoView;

    ViewRefreshTask(GL2VideoView videoView) {
        this.videoView = videoView;
    }

    ViewRefreshTask(GL2VideoView videoView, byte b) {
        this(videoView);
    }

    /**
     * Same call as the non-default-transform branch of DoubleTapListener.onDoubleTap.
     */
    public final void run() {
        GL2VideoView.resetZoom(this.videoView);
    }
}
