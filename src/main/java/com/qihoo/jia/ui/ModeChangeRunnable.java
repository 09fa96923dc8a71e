package com.qihoo.jia.ui;

import android.text.TextUtils;

final class ModeChangeRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final boolean modeEnabled;
    private final String message;

    ModeChangeRunnable(PlaybackUiCallback playbackuicallback, boolean flag, String s) {
        owner = playbackuicallback;
        modeEnabled = flag;
        message = s;
    }

    @Override
    public final void run() {
        // Applies the record result only while playing or waiting; otherwise the result is
        // dropped.
        if (owner.activity.isPlayingOrWaiting()) {
            owner.activity.updateInterruptedState();
            owner.activity.recordButton.setEnabled(true);
            owner.activity.recordButton.setMode(modeEnabled ? 1 : 0);
            // A message is toasted only when the mode is off and the text is non-empty.
            if (!modeEnabled && !TextUtils.isEmpty(message)) {
                owner.activity.toast.showText(message, 0L);
            }
            owner.showRecordingTimer(modeEnabled);
        }
    }
}
