package com.qihoo.jia.ui;

import android.view.View;

/**
 * Forwards every click to the activity's safe shield window toggle, whatever view was clicked.
 */
final class RecordVideoShieldOverlayListener implements View.OnClickListener {

    final RecordVideoPlayActivity activity;

    RecordVideoShieldOverlayListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.toggleSafeShieldWindow();
    }
}
