package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class ToastAnimationListener implements Animation.AnimationListener {
    final SmartToast smartToast;

    ToastAnimationListener(final SmartToast smartToast) {
        this.smartToast = smartToast;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.smartToast.setVisibility(View.INVISIBLE);
        String repeatText = null;
        if (this.smartToast.pendingMessages.size() > 0) {
            repeatText = (String) this.smartToast.pendingMessages.getLast();
        }
        // Nothing is queued, so currentText is cleared.
        if (repeatText != null) {
            this.smartToast.showText(repeatText, ((Long) this.smartToast.messageDurations.get(repeatText)).longValue());
            this.smartToast.messageDurations.remove(repeatText);
            this.smartToast.pendingMessages.removeLast();
        } else {
            this.smartToast.currentText = "";
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
