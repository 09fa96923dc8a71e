/*
 * Animation callbacks for folding the record-play safe-shield panel. allView is removed from
 * layout when the animation starts. When it ends, the shield window becomes invisible, and the
 * small pop view appears only if safeShieldShown is set.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class RecordVideoShieldFoldListener implements Animation.AnimationListener {
    final RecordVideoPlayActivity activity;

    RecordVideoShieldFoldListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.safeShieldWindow.setVisibility(View.INVISIBLE);
        if (this.activity.safeShieldShown) {
            this.activity.safeShieldPop.setVisibility(View.VISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        // GONE gives up layout space as well, unlike the INVISIBLE used for the window at the end.
        this.activity.allView.setVisibility(View.GONE);
    }
}
