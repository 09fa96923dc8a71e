/*
 * Cancels the toast held in ToastUtils.currentToast when run.
 */
package com.qihoo.jia.ui;

final class CancelToastTask implements Runnable {
    public final void run() {
        ToastUtils.currentToast.cancel();
    }
}
