/*
 * Click listener bound to one RecordVideoPlayActivity.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class RecordVideoShieldPopListener implements View.OnClickListener {
    final RecordVideoPlayActivity activity;

    RecordVideoShieldPopListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as RecordVideoShieldIconListener; both call toggleSafeShieldWindow.
     */
    public final void onClick(View view) {
        // The clicked view is ignored; each click flips the shield window.
        this.activity.toggleSafeShieldWindow();
    }
}
