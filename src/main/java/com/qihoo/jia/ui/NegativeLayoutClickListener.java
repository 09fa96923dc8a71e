package com.qihoo.jia.ui;

import android.view.View;

<<<<<<<< HEAD:src/main/java/com/qihoo/jia/ui/CustomNegativeClickListener.java
final class CustomNegativeClickListener implements View.OnClickListener {
    final AlertDialogBuilder controller;
    private final ThemedDialog dialog;

    CustomNegativeClickListener(AlertDialogBuilder controller, ThemedDialog dialog) {
========
final class NegativeLayoutClickListener implements View.OnClickListener {
    final AlertDialogBuilder controller;
    private final ThemedDialog dialog;

    NegativeLayoutClickListener(AlertDialogBuilder controller, ThemedDialog dialog) {
>>>>>>>> uilive:src/main/java/com/qihoo/jia/ui/NegativeLayoutClickListener.java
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
