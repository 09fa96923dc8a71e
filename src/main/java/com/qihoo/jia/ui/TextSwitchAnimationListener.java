/*
 * Listener on the outgoing animation in BaseFragment.setTextWithAnimation. When that animation
 * ends, it puts the new text into the TextView and starts the incoming animation, so the swap
 * happens between the two.
 */
package com.qihoo.jia.ui;

import android.view.animation.Animation;
import android.widget.TextView;

final class TextSwitchAnimationListener implements Animation.AnimationListener {
    TextSwitchAnimationListener(BaseFragment fragment, TextView textView, String text, Animation animation) {
        this.fragment = fragment;
        this.textView = textView;
        this.text = text;
        nextAnimation = animation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The text is set before the next animation starts, so the incoming animation already
        // shows the new text.
        textView.setText(text);
        textView.startAnimation(nextAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    final BaseFragment fragment;
    private final TextView textView;
    private final String text;
    private final Animation nextAnimation;
}
