/*
 * Handles a click on the portrait push-to-talk button. A click acts only when the button is
 * unlocked, enabled, ready and active, and touch handling is off. Such a click switches between
 * the low states and state 3, marks the button as talking, and restyles it. It also records the
 * new state in lastState for PortraitButtonPressListener.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;

final class PortraitButtonClickListener implements View.OnClickListener {
    final CustomStatePortraitButton button;

    PortraitButtonClickListener(CustomStatePortraitButton button) {
        this.button = button;
    }

    public final void onClick(View v) {
        if (this.button.locked) {
            RecordPlayListener listener = this.button.listener;
        } else if (!this.button.enabled) {
            RecordPlayListener listener = this.button.listener;
        } else if (!this.button.ready) {
            RecordPlayListener listener = this.button.listener;
        } else if (!this.button.active) {
            RecordPlayListener listener = this.button.listener;
        } else if (!this.button.isTouchEnabled()) {
            // Only the full chain of checks reaches this point. A locked, disabled, not-ready or
            // inactive button, or one with touch enabled, changes nothing.
            this.button.talking = true;
            // Any state below 3 becomes 3, and any state of 3 or above becomes 0; for example, 1
            // becomes 3 and 4 becomes 0.
            this.button.state = this.button.state < 3 ? 3 : 0;
            this.button.updateState();
            // The icon and image are chosen from the new state, after the toggle, using the same
            // split at 3 as ButtonAnimationListener.
            this.button.iconView.setImageResource(this.button.state < 3 ? R.drawable.phone_state_drawable : R.drawable.mic_state_drawable);
            this.button.imageView.setImageResource(this.button.state < 3 ? R.drawable.btn_video_push_talk : R.drawable.btn_video_push_phone_talk);
            this.button.textView.setTextColor(this.button.getResources().getColor(R.color.color_video_btn_push_talk_text));
            this.button.setBackgroundResource(R.drawable.btn_video_push_talk_bg);
            this.button.setPressed(this.button.state > 3);
            // lastState lets PortraitButtonPressListener detect a real mode change.
            this.button.lastState = this.button.state;
        }
    }
}
