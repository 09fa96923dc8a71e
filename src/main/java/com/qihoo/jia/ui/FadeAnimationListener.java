/*
 * Keeps the snapshot splash visible only while the fade-out plays. It is shown at the start and
 * set invisible at the end, so the view does not come back at full opacity once the animation
 * ends; repeats are ignored.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {

    final PlaybackUiCallback owner;

    FadeAnimationListener(PlaybackUiCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.activity.snapshotSplash.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.activity.snapshotSplash.setVisibility(View.VISIBLE);
    }
}
