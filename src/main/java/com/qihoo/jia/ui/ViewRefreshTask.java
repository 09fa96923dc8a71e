package com.qihoo.jia.ui;

final class ViewRefreshTask implements Runnable {
    final GL2VideoView videoView;

    private ViewRefreshTask(GL2VideoView videoView) {
        this.videoView = videoView;
    }

    ViewRefreshTask(GL2VideoView videoView, byte b) {
        this(videoView);
    }

    /**
     * Same call as the non-default-transform branch of DoubleTapListener.onDoubleTap.
     */
    public final void run() {
        GL2VideoView.access$3800(this.videoView);
    }
}
