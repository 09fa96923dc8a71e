/*
 * Sends the dialog's negative-button code to the builder's neutralListener, when one is set, and
 * then always dismisses the dialog.
 */
package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final ThemedDialog dialog;

    NegativeButtonListener(AlertDialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.builder.neutralListener != null) {
            this.builder.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        this.dialog.dismiss();
    }
}
