/*
 * Applies a start or stop recording result on the UI thread; onRecordResult posts it.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;

final class RecordResultRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final boolean recording;
    private final String message;

    RecordResultRunnable(PlaybackUiCallback owner, boolean recording, String message) {
        this.owner = owner;
        this.recording = recording;
        this.message = message;
    }

    @Override
    public final void run() {
        // Results that arrive in any state other than playing or waiting are ignored.
        if (owner.activity.isPlayingOrWaiting()) {
            owner.activity.updateInterruptedState();
            owner.activity.recordButton.setEnabled(true);
            // Mode 1 while recording and 0 otherwise; a message is only toasted when recording is
            // off.
            owner.activity.recordButton.setMode(recording ? 1 : 0);
            if (!recording && !TextUtils.isEmpty(message)) {
                owner.activity.toast.showText(message, 0L);
            }
            owner.showRecordingTimer(recording);
        }
    }
}
