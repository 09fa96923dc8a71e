/*
 * Reports BUTTON_NEGATIVE to the builder's negativeListener when one is set, and dismisses the
 * dialog whether or not a listener ran.
 */
package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

final class NegativeLayoutClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final ThemedDialog dialog;

    NegativeLayoutClickListener(AlertDialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        this.dialog.dismiss();
    }
}
