/*
 * Reacts to message 8 by starting hideAnim on shownView unless miniMode is set; every other
 * message is ignored. SlideGestureListener removes queued 8s when it reveals the hidden view.
 */
package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler {
    final SlideViewGroup slideView;

    SlideHandler(final SlideViewGroup slideViewGroup) {
        this.slideView = slideViewGroup;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 8:
                if (!this.slideView.miniMode) {
                    this.slideView.shownView.startAnimation(this.slideView.hideAnim);
                }
                break;

            default:
                break;
        }
    }
}
