/*
 * Click handler for a ThemedDialog: a click on whatever view it is attached to dismisses that
 * dialog and does nothing else.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class RecordVideoRetryCloseListener implements android.view.View.OnClickListener {

    final RecordVideoPlayActivity activity;
    private final ThemedDialog dialog;



    RecordVideoRetryCloseListener(RecordVideoPlayActivity activity, ThemedDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 取消提示界面
        dialog.dismiss();

    }
}
