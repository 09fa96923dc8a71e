package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

final class NeutralButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder controller;
    private final ThemedDialog dialog;

    NeutralButtonClickListener(AlertDialogBuilder controller, ThemedDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    /**
     * Passes -3, the platform's neutral-button code, then always dismisses, whether or not a
     * listener is set.
     */
    public final void onClick(View v) {
        if (this.controller.neutralListener != null) {
            this.controller.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        this.dialog.dismiss();
    }
}
