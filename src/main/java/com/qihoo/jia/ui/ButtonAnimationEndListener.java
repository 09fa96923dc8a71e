/*
 * Restores an AbstractCustomStateButton to its idle look when its animation ends: it clears the
 * animating flag and resets the icon, image and label.
 */
package com.qihoo.jia.ui;

import android.view.animation.Animation;

import com.qihoo.jia.R;

final class ButtonAnimationEndListener implements Animation.AnimationListener {
    ButtonAnimationEndListener(AbstractCustomStateButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        button.animating = false;
        // A state below 3 picks the phone drawable, the push-talk image and the mic-normal text.
        // States of 3 and above pick the mic drawable, the phone-talk image and the phone-normal
        // text.
        button.iconView.setImageResource(button.state < 3 ? R.drawable.phone_state_drawable : R.drawable.mic_state_drawable);
        button.imageView.setImageResource(button.state < 3 ? R.drawable.btn_video_push_talk : R.drawable.btn_video_push_phone_talk);
        button.textView.setText(button.context.getString(button.state < 3 ? R.string.talk_mic_normal : R.string.talk_phone_normal));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    final AbstractCustomStateButton button;
}
