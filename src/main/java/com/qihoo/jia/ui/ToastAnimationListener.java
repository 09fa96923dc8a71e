/*
 * After the bound animation ends, hides the toast and shows the next queued message, taken from
 * the end of pendingMessages, with the duration stored for that text. With nothing queued,
 * currentText is cleared instead.
 */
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
        String nextText = null;
        if (this.smartToast.pendingMessages.size() > 0) {
            nextText = this.smartToast.pendingMessages.getLast();
        }
        if (nextText != null) {
            // The duration is read before its map entry and the queued text are removed below.
            this.smartToast.showText(nextText, this.smartToast.messageDurations.get(nextText));
            this.smartToast.messageDurations.remove(nextText);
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
