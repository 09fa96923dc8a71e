package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;

final class PortraitButtonPressListener implements View.OnClickListener {
    final CustomStatePortraitButton button;

    PortraitButtonPressListener(CustomStatePortraitButton button) {
        this.button = button;
    }

    public final void onClick(View v) {
        // Acts only in modes 3 and above: mode 3 gets the pressed look and becomes 4; any higher
        // mode gets the normal look and becomes 3.
        if (this.button.mode >= 3) {
            if (this.button.mode == 3) {
                this.button.labelView.setTextColor(-1);
                this.button.actionIcon.setImageResource(R.drawable.btn_push_talk_phone_pressed);
                this.button.setBackgroundResource(R.drawable.btn_push_talk_pressed);
            } else {
                this.button.labelView.setTextColor(-16732929);
                this.button.actionIcon.setImageResource(R.drawable.btn_push_talk_phone_normal);
                this.button.setBackgroundResource(R.drawable.btn_push_talk_normal);
            }
            this.button.mode = this.button.mode == 3 ? 4 : 3;
            if (this.button.lastMode != this.button.mode) {
                TalkModeListener modeListener = this.button.modeListener;
                int mode = this.button.mode;
            }
            // Records the mode so the next click compares against it.
            this.button.lastMode = this.button.mode;
        }
    }
}
