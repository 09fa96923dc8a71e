/*
 * Ties a dialog checkbox to a text button and its surrounding layout, so the button is clickable
 * and drawn in the enabled color only while the box is checked.
 */
package com.qihoo.jia.ui;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.jia.R;

final class ButtonEnableListener implements CompoundButton.OnCheckedChangeListener {
    final AlertDialogBuilder builder;
    private final TextView button;
    private final RelativeLayout layout;

    ButtonEnableListener(AlertDialogBuilder builder, TextView button, RelativeLayout layout) {
        this.builder = builder;
        this.button = button;
        this.layout = layout;
    }

    /**
     * Checked enables the layout and applies dialog_button_enable; unchecked disables the layout
     * and applies unable_dialog_button. Clicks land on the layout, so its enabled flag is what
     * actually blocks them.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.button.invalidate();
            this.button.setTextColor(this.button.getResources().getColor(R.color.dialog_button_enable));
            this.layout.setEnabled(true);
            return;
        }
        this.layout.setEnabled(false);
        this.button.invalidate();
        this.button.setTextColor(this.button.getResources().getColor(R.color.unable_dialog_button));
    }
}
