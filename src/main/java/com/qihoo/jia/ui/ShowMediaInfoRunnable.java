/*
 * Shows a newly saved snapshot on the UI thread: it fades out the splash, reveals the thumbnail,
 * loads the file into it and re-enables the snap button. onMediaSaved sets fadeOutAnimation and
 * mediaFiles before posting it.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

final class ShowMediaInfoRunnable implements Runnable {

    final PlaybackUiCallback owner;

    ShowMediaInfoRunnable(PlaybackUiCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.snapshotSplash.startAnimation(owner.fadeOutAnimation);
        // An item with an empty path still fades the splash and re-enables the button, but shows
        // nothing.
        if (owner.mediaFiles != null && !"".equals(owner.mediaFiles.getPath())) {
            // Dropping any pending message 0 first leaves a single one, due 4 s after the latest
            // snapshot.
            owner.activity.handler.removeMessages(0);
            owner.activity.handler.sendEmptyMessageDelayed(0, 4000L);
            if (owner.activity.snapshotThumbnailLayout.getVisibility() != View.VISIBLE) {
                owner.activity.snapshotThumbnailLayout.setVisibility(View.VISIBLE);
                RecordVideoPlayActivity.onSnapshotPreviewShown(owner.activity);
                owner.activity.snapshotThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String uri = (new StringBuilder("file:///")).append(owner.mediaFiles.getPath()).toString();
            // Cancelling first stops an earlier load from landing on the view after this one.
            ImageLoader.getInstance().cancelDisplayTask(owner.activity.snapshotThumbnail);
            ImageLoader.getInstance().displayImage(uri, owner.activity.snapshotThumbnail);
             RecordVideoPlayActivity.setHideTimerEnabled(owner.activity, false);
        }
        owner.activity.snapButton.setEnabled(true);
    }
}
