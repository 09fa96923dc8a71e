package com.qihoo.jia.ui;

import android.view.View;

final class NeutralButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder controller;
    private final ThemedDialog dialog;

    NeutralButtonClickListener(AlertDialogBuilder controller, ThemedDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    /**
     * Passes -2, the platform's negative-button code, then always dismisses, whether or not a
     * listener is set.
     */
    public final void onClick(View v) {
        if (this.controller.negativeListener != null) {
            this.controller.negativeListener.onClick(this.dialog, -2);
        }
        this.dialog.dismiss();
    }
}
