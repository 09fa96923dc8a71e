package com.qihoo.jia.ui;

import android.view.View;

final class PlayButtonClickListener implements View.OnClickListener {
    final RecordVideoPlayActivity activity;

    PlayButtonClickListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as PlayButtonTapListener; both call access$5900.
     */
    public final void onClick(View view) {
        RecordVideoPlayActivity.access$5900(this.activity);
    }
}
