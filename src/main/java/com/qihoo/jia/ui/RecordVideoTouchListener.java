/*
 * Restarts the toolbar hide timer on every touch of the record-play view.
 */
package com.qihoo.jia.ui;

import android.view.MotionEvent;
import android.view.View;

final class RecordVideoTouchListener implements View.OnTouchListener {
    final RecordVideoPlayActivity activity;

    RecordVideoTouchListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.cancelHideTimer();
        this.activity.startHideTimer();
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
