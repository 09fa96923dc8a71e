/*
 * Rotates the player screen with the device unless there is no player or a voice talk is running.
 * Near-upright readings lead to portrait and sideways ones to landscape, while readings in
 * between, and the -1 sent for an unknown pose, change nothing. requestedOrientation holds a
 * forced value that blocks the opposite switch until the device pose matches it, at which point
 * resetRequestedOrientation is called.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

final class VideoPlayOrientationListener extends OrientationEventListener {
    final VideoPlayActivity activity;

    VideoPlayOrientationListener(final VideoPlayActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(final int orientation) {
        if (this.activity.player != null && !this.activity.player.voiceTalker.isTalking()) {
            // Upright means 0 to 30 or 330 and above; 15 or 345 land here, while 45 falls in no
            // range.
            if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
                if (this.activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    if (this.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        this.activity.resetRequestedOrientation();
                    }
                    if (!this.activity.isPortrait()) {
                        // An open quality popup is dismissed before the rotation is requested.
                        if (this.activity.qualityPopup.isShowing()) {
                            this.activity.qualityPopup.dismiss();
                        }
                        this.activity.runOnUiThread(new OrientationPortraitRunnable(this));
                    }
                }
            } else if (((orientation >= 240 && orientation <= 300) || (orientation > 60 && orientation < 120))
                    && this.activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // Sideways means 61 to 119 or 240 to 300, so both 90 and 270 lead to sensor
                // landscape.
                if (this.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    this.activity.resetRequestedOrientation();
                }
                if (this.activity.isPortrait()) {
                    if (this.activity.qualityPopup.isShowing()) {
                        this.activity.qualityPopup.dismiss();
                    }
                    this.activity.runOnUiThread(new OrientationLandscapeRunnable(this));
                }
            }
        }
    }
}
