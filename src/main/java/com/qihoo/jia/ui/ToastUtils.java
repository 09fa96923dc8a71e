/*
 * Shows toasts from resource ids or strings. Every entry point reduces its duration to short or
 * long and calls showToastInternal. On the main thread, that method cancels the last toast it
 * showed and then shows the new one, so toasts replace each other instead of queueing. Off the
 * main thread, the request is re-posted through an Activity's runOnUiThread.
 */
package com.qihoo.jia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo.jia.util.AppContext;

import java.lang.ref.SoftReference;

public final class ToastUtils {
    static Toast currentToast;
    private static Runnable cancelToastTask;
    /**
     * Soft reference to the last toast shown. If it has been cleared, the previous toast is not
     * cancelled and can overlap the new one.
     */
    private static SoftReference<Toast> cachedToast;
    private static Runnable showToastTask;

    public static void showToastById(final int resId) {
        showToastSequence(AppContext.context, AppContext.context.getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastByIdWithDuration(final int resId, int duration) {
        // A negative duration falls back to short.
        if (duration < 0) {
            duration = Toast.LENGTH_SHORT;
        }
        showToastSequence(AppContext.context, AppContext.context.getResources().getString(resId), duration);
    }

    private static void showToastSequence(Context context, CharSequence s, int duration) {
        boolean longShow = false;
        // Only LENGTH_LONG selects a long toast. Any other value, such as a custom 3000, is shown
        // short.
        switch (duration) {
            case Toast.LENGTH_LONG:
                longShow = true;
                break;
        }
        showToastInternal(context, s.toString(), longShow);
    }

    public static void showToast(Context context, String content) {
        showToastInternal(context, content, false);
    }

    private static void showToastInternal(Context context, String content, boolean longShow) {
        // A null context or null content shows nothing.
        if (context != null && content != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                int duration = Toast.LENGTH_SHORT;
                if (longShow) {
                    duration = Toast.LENGTH_LONG;
                }
                Toast newToast = Toast.makeText(context, content, duration);
                if (cachedToast != null) {
                    Toast oldToast = cachedToast.get();
                    if (oldToast != null) {
                        oldToast.cancel();
                    }
                }
                newToast.show();
                cachedToast = new SoftReference<>(newToast);
            } else if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new ShowToastOnUiTask(context, content));
            }
        }
    }

    public static void showToastWithDuration(CharSequence s, int duration) {
        if (duration < 0) {
            duration = Toast.LENGTH_SHORT;
        }
        showToastSequence(AppContext.context, s, duration);
    }

    public static void showToastQuick(Context context, String content) {
        showToastInternal(context, content, false);
    }

    static {
        cachedToast = null;
        showToastTask = new ShowToastTask();
        cancelToastTask = new CancelToastTask();
    }
}
