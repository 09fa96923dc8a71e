/*
 * Static helpers around a shared application Context: network checks built on the active
 * NetworkInfo, quiet Cursor closing, URL-safe Base64 decoding, dp conversion through DensityUtil,
 * screen height and bulk view visibility. Each network check looks up the active network afresh.
 * getScreenHeight reads the static context field, so that field must be assigned first.
 */
package com.qihoo.jia.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

/**
 * 全局 Context 及网络、尺寸等公共方法
 */
public final class AppContext {

    /**
     * Must be assigned before getScreenHeight is called, because nothing in this class sets it.
     */
    public static Context context;

    private static NetworkInfo activeNetwork(Context cx) {
        ConnectivityManager manager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context cx) {
        NetworkInfo info = activeNetwork(cx);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context cx) {
        NetworkInfo info = activeNetwork(cx);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    // 移动网络的 wap 接入点经由代理
    public static boolean isProxyNetwork(Context cx) {
        NetworkInfo info = activeNetwork(cx);
        // isMobileNetwork is checked first so that the && stops before info is dereferenced when
        // no network is active.
        return isMobileNetwork(cx) && info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Preferences 中以 URL_SAFE|NO_WRAP 编码保存的值
    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            // Null and empty input both return an empty string, so Base64.decode is never reached
            // with them.
            return "";
        }
        return new String(Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    public static int dpToPx(Context cx, float dp) {
        return DensityUtil.dip2px(cx, dp);
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
