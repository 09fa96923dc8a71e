/*
 * Keeps the loading shield moving by chaining animations. Each time one ends while the loading
 * layout is visible, the listener loads the next, attaches a fresh listener and starts it. Once
 * the loading layout is no longer visible, the chain stops by itself.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo.jia.R;

public final class RotateAnimationListener implements Animation.AnimationListener {
    
    public RotateAnimationListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            Animation rotateAnim;
            // The flag picks the back or front animation and is flipped after starting it, so the
            // two alternate: true plays back, then false plays front.
            if (activity.safeShieldActive) {
                rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.safe_rotate_back_scale);
            } else {
                rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.safe_rotate_front_scale);
            }
            // Each new animation needs its own listener; without it the chain would stop after one
            // step.
            rotateAnim.setAnimationListener(new RotateAnimationListener(activity));
            activity.loadingShield.startAnimation(rotateAnim);
            activity.safeShieldActive = !activity.safeShieldActive;
        }
    }
    
    private final VideoPlayActivity activity;
}
