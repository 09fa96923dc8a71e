/*
 * Chains two animations on a TextView. When the watched animation ends, it sets the stored text
 * and starts the stored next animation, so the text changes between the two.
 */
package com.qihoo.jia.ui;

import android.view.animation.Animation;
import android.widget.TextView;

final class DelayedTextAnimationListener implements Animation.AnimationListener {
    DelayedTextAnimationListener(BaseFragment fragment, TextView textView, String text, Animation animation) {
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
        // Start and repeat events are ignored; with a repeating first animation the swap happens
        // only at its final end.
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
