/*
 * Locks the listener's activity into portrait; VideoPlayOrientationListener posts it through
 * runOnUiThread when an upright device meets a non-portrait screen.
 */
package com.qihoo.jia.ui;

import android.content.pm.ActivityInfo;

final class OrientationPortraitRunnable implements Runnable {
    final VideoPlayOrientationListener listener;

    OrientationPortraitRunnable(final VideoPlayOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
