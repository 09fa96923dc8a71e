/*
 * Finishes the landscape title bar's hide animation: at the end the bar is set invisible, so it
 * stays hidden after the animation, and the stream layout is refreshed. Start and repeat do
 * nothing.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements android.view.animation.Animation.AnimationListener {

    final RecordVideoPlayActivity activity;

    HideAnimationListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.titleLandLayout.setVisibility(View.INVISIBLE);
        activity.updateStreamLayout();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
