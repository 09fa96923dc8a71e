package com.qihoo.jia.ui;

import android.view.View;

/**
 * Forwards every click to the activity's static action handler, whatever view was clicked.
 */
final class ActivityActionClickListener implements View.OnClickListener {

    final RecordVideoPlayActivity activity;

    ActivityActionClickListener(RecordVideoPlayActivity recordvideoplayactivity1) {
        activity = recordvideoplayactivity1;
    }

    @Override
    public final void onClick(View view) {
        RecordVideoPlayActivity.handleActionClick(activity);
    }
}
