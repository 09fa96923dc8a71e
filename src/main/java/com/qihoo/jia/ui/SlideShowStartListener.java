/*
 * Makes hiddenView visible as soon as the bound animation starts, so the view is on screen for the
 * whole animation rather than only after it.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class SlideShowStartListener implements Animation.AnimationListener {
    final SlideViewGroup slideView;

    SlideShowStartListener(final SlideViewGroup slideViewGroup) {
        this.slideView = slideViewGroup;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.slideView.hiddenView.setVisibility(View.VISIBLE);
    }
}
