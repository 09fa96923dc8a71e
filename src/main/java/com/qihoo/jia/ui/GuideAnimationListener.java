/*
 * Chains two animations in SoundAddCameraFragment: when the guide-text fade ends, this listener
 * makes the sound button container and the error link visible and starts the stored animation on
 * both of them.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class GuideAnimationListener implements Animation.AnimationListener {
    final SoundAddCameraFragment fragment;
    private final Animation animation;

    GuideAnimationListener(SoundAddCameraFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.soundButtonContainer.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.VISIBLE);
        // One Animation object is started on both views, so they fade in together.
        fragment.soundButtonContainer.startAnimation(this.animation);
        fragment.errorView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
