/*
 * Click listener that shows or hides the video activity's toolbar. It reads toolbarVisible at
 * click time, so each click undoes the one before.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class VideoPlayToolbarToggleListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayToolbarToggleListener(final VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Each click passes the opposite of toolbarVisible to setToolbarVisible.
        this.activity.setToolbarVisible(!this.activity.toolbarVisible);
    }
}
