/*
 * Click handler that flips the record-play toolbar between shown and hidden.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class RecordVideoToggleListener implements View.OnClickListener {
    final RecordVideoPlayActivity activity;

    RecordVideoToggleListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The new visibility is the inverse of the activity's current toolbarVisible flag.
        this.activity.setToolbarVisible(!this.activity.toolbarVisible);
    }
}
