package com.qihoo.jia.ui;

final class ToastStartRunnable implements Runnable {
    final SmartToast smartToast;

    ToastStartRunnable(final SmartToast smartToast) {
        this.smartToast = smartToast;
    }

    @Override
    public final void run() {
        // Starts the toast's fadeOut animation when this runnable is posted.
        this.smartToast.startAnimation(this.smartToast.fadeOut);
    }
}
