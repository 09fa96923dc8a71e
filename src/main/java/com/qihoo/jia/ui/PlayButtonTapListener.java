package com.qihoo.jia.ui;

import android.view.View;

final class PlayButtonTapListener implements View.OnClickListener {
    final RecordVideoPlayActivity activity;

    PlayButtonTapListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as PlayButtonClickListener; both call toggleSafeShieldWindow.
     */
    public final void onClick(View view) {
        this.activity.toggleSafeShieldWindow();
    }
}
