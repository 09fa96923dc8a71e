/*
 * Reports BUTTON_POSITIVE to the builder's positiveListener when one is set. Unlike the other
 * dialog button listeners, it dismisses only when dismissOnButtonClick is true, so the dialog can
 * stay open after a positive click.
 */
package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final ThemedDialog dialog;

    PositiveButtonListener(AlertDialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.builder.positiveListener != null) {
            this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        if (this.builder.dismissOnButtonClick) {
            this.dialog.dismiss();
        }
    }
}
