package com.qihoo.jia.ui;

import android.view.View;

final class PlayButtonClickListener implements View.OnClickListener {
    final RecordVideoPlayActivity activity;

    PlayButtonClickListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as PlayButtonTapListener; both call toggleSafeShieldWindow.
     */
    public final void onClick(View view) {
        this.activity.toggleSafeShieldWindow();
    }
}
