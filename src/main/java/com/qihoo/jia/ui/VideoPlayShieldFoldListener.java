/*
 * Runs around the shield fold: at start allViewLayout is removed from layout. At the end the
 * shield window is hidden and, when safeShieldVisible is set, the shield popup appears.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayShieldFoldListener implements Animation.AnimationListener {
    final VideoPlayActivity activity;

    VideoPlayShieldFoldListener(final VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.safeShieldWindow.setVisibility(View.INVISIBLE);
        if (this.activity.safeShieldVisible) {
            this.activity.safeShieldPopup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.activity.allViewLayout.setVisibility(View.GONE);
    }
}
