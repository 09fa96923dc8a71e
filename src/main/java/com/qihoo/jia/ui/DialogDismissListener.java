/*
 * Click listener that dismisses the ThemedDialog it was built with, used for close buttons.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final ThemedDialog dialog;

    DialogDismissListener(ThemedDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
