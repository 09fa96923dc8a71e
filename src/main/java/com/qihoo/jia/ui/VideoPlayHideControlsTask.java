/*
 * Runnable that hides the activity's toolbar when run. It never shows it.
 */
package com.qihoo.jia.ui;

final class VideoPlayHideControlsTask implements Runnable {
    
    VideoPlayHideControlsTask(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setToolbarVisible(false);
    }
    
    private final VideoPlayActivity activity;
}
