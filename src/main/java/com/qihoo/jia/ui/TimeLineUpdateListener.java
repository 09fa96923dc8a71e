/*
 * Reacts to the activity's timeline. A seek shows the loading animation and moves the player to
 * the picked record time, a time change shows that time with a confirm prompt, and onStart
 * restores the playing view once playback begins. The snap and record buttons are disabled during
 * a seek and when no record exists at the time.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.jia.R;
import com.qihoo.jia.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TimeLineUpdateListener implements TimeLineCallback {

    final RecordVideoPlayActivity activity;

    private TimeLineUpdateListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Package-level constructor; the byte argument is ignored and it only delegates.
     */
    TimeLineUpdateListener(RecordVideoPlayActivity activity, byte byte0) {
        this(activity);
    }

    /**
     * Starts the red blink and hides the time box and error text. Auto-hide is armed unless the
     * snapshot preview is shown.
     */
    @Override
    public final void onStart() {
        activity.twinkleRedAnimation.start();
        activity.moonLightBox.setVisibility(View.INVISIBLE);
        activity.errorInfo.setVisibility(View.INVISIBLE);
        activity.updateOptionButtons();
        if (!activity.snapshotPreviewShown) {
            RecordVideoPlayActivity.setHideTimerEnabled(activity, true);
        }
        DebugLog.e();
    }

    @Override
    public final void onTimeChanged(long timeMs) {
        activity.moonLightBox.setTime(timeMs);
        // Picking a time stops the red blink and turns the hide timer off, unless the snapshot
        // preview is shown.
        activity.twinkleRedAnimation.stop();
        // The label is the playing prefix plus the picked time in the default zone, formatted as
        // yyyy-MM-dd HH:mm:ss.
        activity.sdRecordTime.setText((new StringBuilder(String.valueOf(activity.getString(R.string.tf_record_playing))))
                .append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(timeMs)).toString());
        activity.errorInfo.setVisibility(View.VISIBLE);
        activity.errorInfo.setText(R.string.tf_confirm_revtime);
        if (!activity.snapshotPreviewShown) {
            RecordVideoPlayActivity.setHideTimerEnabled(activity, false);
        }

    }

    @Override
    public final void onError(String msg) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            activity.toast.showText(msg, 0L);
        }
    }

    @Override
    public final void onNoRecordAt() {
        activity.errorInfo.setText(R.string.tf_play_no_record);
        activity.snapButton.setEnabled(false);
        activity.recordButton.setEnabled(false);
    }

    @Override
    public final void onSeek(long timeMs) {
        // Seeks are ignored while exitingToCamera is set.
        if (!activity.exitingToCamera) {
            activity.moonLightBox.startAnimation();
            activity.errorInfo.setVisibility(View.VISIBLE);
            activity.errorInfo.setText(R.string.tf_revtimeing);

            activity.player.setRecordTime(timeMs);
            activity.snapButton.setEnabled(false);
            activity.recordButton.setEnabled(false);
        }
    }

    @Override
    public final void onPositionChanged(long timeMs) {
        // Same label format as onTimeChanged, but with the recordPlayingText prefix.
        activity.sdRecordTime.setText((new StringBuilder(String.valueOf(activity.recordPlayingText)))
                .append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(timeMs)).toString());
    }
}
