/*
 * Closes the help dialog built by SoundHelpClickListener when its close icon is tapped, by
 * dismissing the dialog passed to the constructor.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class ToastDismissClickListener implements View.OnClickListener {
    private final ThemedDialog toastDialog;
    final SoundHelpClickListener helpListener;


    ToastDismissClickListener(SoundHelpClickListener soundHelpClickListener, ThemedDialog toastDialog) {
        this.helpListener = soundHelpClickListener;
        this.toastDialog = toastDialog;
    }

    @Override
    public void onClick(View v) {
        toastDialog.dismiss();
    }
}
