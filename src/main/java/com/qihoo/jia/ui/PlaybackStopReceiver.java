/*
 * Broadcast receiver tied to the activity: any intent it receives stops the player, but only if
 * one exists and reports itself enabled.
 */
package com.qihoo.jia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.jia.util.DebugLog;

final class PlaybackStopReceiver extends BroadcastReceiver {

    final RecordVideoPlayActivity activity;

    PlaybackStopReceiver(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.player != null && activity.player.isEnabled()) {
            activity.player.stop();
        }
        DebugLog.e();
    }
}
