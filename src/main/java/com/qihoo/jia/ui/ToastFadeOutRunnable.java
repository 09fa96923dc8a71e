/*
 * Starts the fadeOut animation on the toast it was built with whenever it runs.
 */
package com.qihoo.jia.ui;

final class ToastFadeOutRunnable implements Runnable {
    final SmartToast smartToast;

    ToastFadeOutRunnable(final SmartToast smartToast) {
        this.smartToast = smartToast;
    }

    @Override
    public final void run() {
        this.smartToast.startAnimation(this.smartToast.fadeOut);
    }
}
