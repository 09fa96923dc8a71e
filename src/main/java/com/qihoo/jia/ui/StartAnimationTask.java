package com.qihoo.jia.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

final class StartAnimationTask implements Runnable {
    
    StartAnimationTask(PlayerUiController outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.activity.snapshotSplash.startAnimation(outer.fadeAnimation);
        if (outer.mediaFiles != null) {
            // A null or empty path skips the preview. The flash still plays and the buttons are
            // still re-enabled.
            if (!"".equals(outer.mediaFiles.getPath())) {
                // 开启快照预览显示，并且在4s后隐藏预览界面 
                outer.activity.handler.removeMessages(0);
                outer.activity.handler.sendEmptyMessageDelayed(0, 4000);
                if (outer.activity.snapshotThumbnailLayout.getVisibility() != View.VISIBLE) { // 快照预览没有显示
                    outer.activity.setSnapshotMuteParam();
                    // While recordPaused is set the preview stays hidden, though the mute
                    // parameter is still applied and the hide message still queued.
                    if (!outer.activity.recordPaused) {
                        outer.activity.snapshotThumbnailLayout.setVisibility(View.VISIBLE);
                        outer.activity.setVideoParamLayoutVisibility(false);
                        outer.activity.onSnapshotPreviewShown();
                    }
                }
                
                String uri = "file:///" + outer.mediaFiles.getPath();
                // Cancelling first keeps an earlier load from landing in the thumbnail after this
                // one.
                ImageLoader.getInstance().cancelDisplayTask(outer.activity.snapshotThumbnailView);
                ImageLoader.getInstance().displayImage(uri, outer.activity.snapshotThumbnailView);
            }
        }
        
        outer.activity.snapButton.setEnabled(true);
        if (outer.activity.soundPlayView != null) {
            outer.activity.soundPlayView.snapButton.setEnabled(true);
            outer.activity.soundPlayView.snapImage.setEnabled(true);
        }
    }
    
    private final PlayerUiController outer;
}
