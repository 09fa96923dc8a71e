/*
 * Reverses the fold. At start the shield popup is hidden and, when safeShieldVisible is set, the
 * shield window is shown. At the end allViewLayout returns only if safeShieldVisible still holds,
 * so a flag cleared mid-animation leaves it hidden.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayShieldUnfoldListener implements Animation.AnimationListener {
    final VideoPlayActivity activity;

    VideoPlayShieldUnfoldListener(final VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (this.activity.safeShieldVisible) {
            this.activity.allViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.activity.safeShieldPopup.setVisibility(View.INVISIBLE);
        if (this.activity.safeShieldVisible) {
            this.activity.safeShieldWindow.setVisibility(View.VISIBLE);
        }
    }
}
