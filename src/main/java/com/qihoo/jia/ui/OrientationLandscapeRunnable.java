/*
 * Switches the listener's activity to sensor-driven landscape, so either landscape side follows
 * the device; VideoPlayOrientationListener posts it through runOnUiThread.
 */
package com.qihoo.jia.ui;

import android.content.pm.ActivityInfo;

final class OrientationLandscapeRunnable implements Runnable {
    final VideoPlayOrientationListener listener;

    OrientationLandscapeRunnable(final VideoPlayOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
