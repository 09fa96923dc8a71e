/*
 * Handles headset plug broadcasts while SoundAddCameraFragment is started. When the sound progress
 * button is in its selected state and the broadcast reports state 1, a plugged headset, it shows a
 * toast asking the user to unplug it.
 */
package com.qihoo.jia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.jia.R;

final class HeadsetPlugReceiver extends BroadcastReceiver {
    private final SoundAddCameraFragment fragment;

    HeadsetPlugReceiver(SoundAddCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of 2 is neither the plugged nor the unplugged value, so a broadcast without
        // this extra shows nothing.
        int state = intent.getIntExtra("state", 2);
        if (fragment.soundProgress.isSelectedState()) {
            if (state == 1) {
                ToastUtils.showToastById(R.string.please_pull_headset);
            }
        }
    }
}
