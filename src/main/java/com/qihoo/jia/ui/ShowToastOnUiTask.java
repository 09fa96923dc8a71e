/*
 * Runnable that repeats a toast request on the UI thread, where ToastUtils' main-looper check then
 * passes.
 */
package com.qihoo.jia.ui;

import android.content.Context;

final class ShowToastOnUiTask implements Runnable {
    private final String content;
    private final Context context;

    ShowToastOnUiTask(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public final void run() {
        // The quick path always uses the short duration.
        ToastUtils.showToastQuick(this.context, this.content);
    }
}
