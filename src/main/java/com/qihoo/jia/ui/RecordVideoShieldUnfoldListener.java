package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Mirrors RecordVideoShieldFoldListener: the pop hides at start but keeps its layout space; window
 * and allView appear only while safeShieldShown.
 */
final class RecordVideoShieldUnfoldListener implements Animation.AnimationListener {
    final RecordVideoPlayActivity activity;

    RecordVideoShieldUnfoldListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        if (this.activity.safeShieldShown) {
            this.activity.allView.setVisibility(View.VISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.activity.safeShieldPop.setVisibility(View.INVISIBLE);
        if (this.activity.safeShieldShown) {
            this.activity.safeShieldWindow.setVisibility(View.VISIBLE);
        }
    }
}
