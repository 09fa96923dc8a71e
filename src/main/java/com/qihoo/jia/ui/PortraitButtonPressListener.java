/*
 * Switches the portrait button between states 3 and 4 on click, swapping its text color, image and
 * background to a pressed or normal look. Below state 3 a click does nothing.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;

final class PortraitButtonPressListener implements View.OnClickListener {
    final CustomStatePortraitButton button;

    PortraitButtonPressListener(CustomStatePortraitButton button) {
        this.button = button;
    }

    public final void onClick(View v) {
        // State 3 gets the pressed look and becomes 4; any state above 3 gets the normal look and
        // becomes 3.
        if (this.button.state >= 3) {
            if (this.button.state == 3) {
                this.button.textView.setTextColor(0xffffffff);
                this.button.imageView.setImageResource(R.drawable.btn_push_talk_phone_pressed);
                this.button.setBackgroundResource(R.drawable.btn_push_talk_pressed);
            } else {
                this.button.textView.setTextColor(0xff00acff);
                this.button.imageView.setImageResource(R.drawable.btn_push_talk_phone_normal);
                this.button.setBackgroundResource(R.drawable.btn_push_talk_normal);
            }
            this.button.state = this.button.state == 3 ? 4 : 3;
            if (this.button.lastState != this.button.state) {
                TalkModeListener modeListener = this.button.modeListener;
                int mode = this.button.state;
            }
            // Keeping lastState in step with state means the next click is compared against this
            // one.
            this.button.lastState = this.button.state;
        }
    }
}
