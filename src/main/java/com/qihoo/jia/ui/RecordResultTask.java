package com.qihoo.jia.ui;

import android.text.TextUtils;

final class RecordResultTask implements Runnable {
    
    RecordResultTask(PlayerUiController outer, boolean recording, String message) {
        this.outer = outer;
        this.recording = recording;
        this.message = message;
    }
    
    @Override
    public void run() {
        // Nothing changes unless the video is playing, so results that arrive after playback stops
        // are ignored.
        if (outer.activity.isPlaying()) {
            outer.activity.recordLlButton.setEnabled(true);
            outer.activity.recordLlButton.setMode(recording ? 1 : 0);
            if (outer.activity.soundPlayView != null){
                outer.activity.soundPlayView.recordButton.setEnabled(true);
                outer.activity.soundPlayView.recordButton.setMode(recording ? 1 : 0);
            }
            
            if (recording) {
                // Quality switching and the other record button stay disabled while recording.
                outer.activity.qualityButton.setEnabled(false);
                if (outer.activity.recordFlButton != null) {
                    outer.activity.recordFlButton.setEnabled(false);
                }
            } else {
                // The message is toasted only when recording stops, and only if it is non-empty.
                if (!TextUtils.isEmpty(message)) {
                    outer.activity.toast.showText(message, 0);
                }
                outer.activity.qualityButton.setEnabled(true);
                if (outer.activity.recordFlButton != null) {
                    outer.activity.recordFlButton.setEnabled(true);
                }
            }
            outer.setBlinkVisible(recording);
        }
    }
    
    private final boolean recording;
    private final String message;
    private final PlayerUiController outer;
}
