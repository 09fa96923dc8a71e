/*
 * Clears slideView.miniShown when the bound animation starts and sets it when it ends, so
 * SlideGestureListener ignores taps while that animation is in progress; repeats change nothing.
 */
package com.qihoo.jia.ui;

import android.view.animation.Animation;

final class SlideAnimationStateListener implements Animation.AnimationListener {
    final SlideViewGroup slideView;

    SlideAnimationStateListener(final SlideViewGroup slideViewGroup) {
        this.slideView = slideViewGroup;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.slideView.miniShown = true;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.slideView.miniShown = false;
    }
}
