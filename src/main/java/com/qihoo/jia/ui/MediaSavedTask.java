/*
 * Runs on the UI thread after PlayerUiController.onMediaSaved stores the saved file on the
 * controller. It flashes the snapshot splash, shows the saved image as a thumbnail preview and
 * re-enables every snap control.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

final class MediaSavedTask implements Runnable {
    
    MediaSavedTask(PlayerUiController controller) {
        this.controller = controller;
    }
    
    @Override
    public void run() {
        // onMediaSaved creates fadeAnimation before posting this task and never clears it, so it
        // is non-null here.
        controller.activity.snapshotSplash.startAnimation(controller.fadeAnimation);
        if (controller.mediaFiles != null) {
            // An empty path skips the preview entirely, but the snap buttons below are still
            // re-enabled.
            if (!"".equals(controller.mediaFiles.getPath())) {
                // 开启快照预览显示，并且在4s后隐藏预览界面 
                controller.activity.handler.removeMessages(0);
                controller.activity.handler.sendEmptyMessageDelayed(0, 4000);
                if (controller.activity.snapshotThumbnailLayout.getVisibility() != View.VISIBLE) { // 快照预览没有显示
                    controller.activity.setSnapshotMuteParam();
                    // When recording is paused, the mute parameters are still set, but the
                    // thumbnail layout stays hidden.
                    if (!controller.activity.recordPaused) {
                        controller.activity.snapshotThumbnailLayout.setVisibility(View.VISIBLE);
                        controller.activity.setVideoParamLayoutVisibility(false);
                        controller.activity.onSnapshotPreviewShown();
                    }
                }
                
                // Cancelling any earlier load on the same view stops a slower previous image from
                // overwriting this thumbnail.
                String uri = "file:///" + controller.mediaFiles.getPath();
                ImageLoader.getInstance().cancelDisplayTask(controller.activity.snapshotThumbnailView);
                ImageLoader.getInstance().displayImage(uri, controller.activity.snapshotThumbnailView);
            }
        }
        
        // Runs whether or not a file was saved, so the snap controls are never left disabled after
        // a save event.
        controller.activity.snapButton.setEnabled(true);
        if (controller.activity.soundPlayView != null) {
            controller.activity.soundPlayView.snapButton.setEnabled(true);
            controller.activity.soundPlayView.snapImage.setEnabled(true);
        }
    }
    
    private final PlayerUiController controller;
}
