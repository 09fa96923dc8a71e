/*
 * When the popup it is attached to closes, asks the activity to schedule hiding its playback
 * controls.
 */
package com.qihoo.jia.ui;

import android.widget.PopupWindow;

final class VideoPlayDismissListener implements PopupWindow.OnDismissListener {
    final VideoPlayActivity activity;

    VideoPlayDismissListener(final VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.scheduleHideControls();
    }
}
