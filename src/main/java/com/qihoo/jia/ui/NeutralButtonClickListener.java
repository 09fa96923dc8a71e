package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

final class NeutralButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final ThemedDialog dialog;

    NeutralButtonClickListener(AlertDialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Passes -3, the platform's neutral-button code, then always dismisses, whether or not a
     * listener is set.
     */
    public final void onClick(View v) {
        if (this.builder.neutralListener != null) {
            this.builder.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        this.dialog.dismiss();
    }
}
