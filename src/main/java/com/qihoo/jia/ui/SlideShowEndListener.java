/*
 * Chains the slide transition. While the bound animation runs, miniShown is false, so taps are
 * ignored. When it ends, shownView is hidden, hiddenView is shown and started with showAnim, and
 * miniShown is set again.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class SlideShowEndListener implements Animation.AnimationListener {
    final SlideViewGroup slideView;

    SlideShowEndListener(final SlideViewGroup slideViewGroup) {
        this.slideView = slideViewGroup;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.slideView.miniShown = true;
        this.slideView.shownView.setVisibility(View.INVISIBLE);
        this.slideView.hiddenView.setVisibility(View.VISIBLE);
        this.slideView.hiddenView.startAnimation(this.slideView.showAnim);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.slideView.miniShown = false;
    }
}
