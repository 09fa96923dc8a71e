/*
 * Runs after the guide-text fade that onPlayCompleted starts. It makes guideTipView visible and
 * plays the second animation on it, so the tip appears only after the new text is shown.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class TipAnimationListener implements Animation.AnimationListener {
    final SoundAddCameraFragment fragment;
    private final Animation animation;

    TipAnimationListener(SoundAddCameraFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.guideTipView.setVisibility(View.VISIBLE);
        fragment.guideTipView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
