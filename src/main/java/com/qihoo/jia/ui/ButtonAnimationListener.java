/*
 * Marks the owning push-to-talk button as no longer talking when its animation ends, and resets
 * its icon and image to match the button's current state.
 */
package com.qihoo.jia.ui;

import android.view.animation.Animation;

import com.qihoo.jia.R;

final class ButtonAnimationListener implements Animation.AnimationListener {
    final AbstractCustomStateButton button;

    ButtonAnimationListener(AbstractCustomStateButton button) {
        this.button = button;
    }

    /**
     * Below state 3 the phone icon and push-talk image are set; 3 and above use the mic icon and
     * phone-talk image. This undoes the talking flag that PortraitButtonClickListener sets.
     */
    public final void onAnimationEnd(Animation animation) {
        this.button.talking = false;
        this.button.iconView.setImageResource(this.button.state < 3 ? R.drawable.phone_state_drawable : R.drawable.mic_state_drawable);
        this.button.imageView.setImageResource(this.button.state < 3 ? R.drawable.btn_video_push_talk : R.drawable.btn_video_push_phone_talk);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
