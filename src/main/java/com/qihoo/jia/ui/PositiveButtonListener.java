package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final AlertDialogBuilder controller;
    private final ThemedDialog dialog;

    PositiveButtonListener(AlertDialogBuilder controller, ThemedDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.controller.positiveListener != null) {
            this.controller.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // With dismissOnButtonClick false the dialog stays open after the callback and has to be
        // closed elsewhere.
        if (this.controller.dismissOnButtonClick) {
            this.dialog.dismiss();
        }
    }
}
