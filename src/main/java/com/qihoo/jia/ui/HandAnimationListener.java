/*
 * Runs when the camera slide-in animation of SoundAddCameraFragment ends. It makes the hand view
 * visible (playIntroAnimation sets it to GONE) and starts the hand slide-in animation that was
 * passed to the constructor.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class HandAnimationListener implements Animation.AnimationListener {
    final SoundAddCameraFragment fragment;
    private final Animation animation;

    HandAnimationListener(SoundAddCameraFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.handView.setVisibility(View.VISIBLE);
        fragment.handView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
