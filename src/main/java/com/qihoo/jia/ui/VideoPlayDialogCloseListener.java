/*
 * Click listener bound to one dialog, which it closes on every click.
 */
package com.qihoo.jia.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on any click; nothing else happens.
 */
final class VideoPlayDialogCloseListener implements View.OnClickListener {
    final VideoPlayActivity activity;
    private final Dialog        dialog;

    VideoPlayDialogCloseListener(final VideoPlayActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
