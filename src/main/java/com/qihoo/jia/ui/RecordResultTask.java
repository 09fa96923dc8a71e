/*
 * Updates the record controls on the UI thread after PlayerUiController.onRecordResult posts it.
 * Nothing changes unless the activity is playing.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;

final class RecordResultTask implements Runnable {
    
    RecordResultTask(PlayerUiController controller, boolean recording, String message) {
        this.controller = controller;
        this.recording = recording;
        this.message = message;
    }
    
    @Override
    public void run() {
        if (controller.activity.isPlaying()) {
            controller.activity.recordLlButton.setEnabled(true);
            // Mode 1 marks recording and mode 0 idle, and the sound-play view's record button
            // mirrors it when that view exists.
            controller.activity.recordLlButton.setMode(recording ? 1 : 0);
            if (controller.activity.soundPlayView != null){
                controller.activity.soundPlayView.recordButton.setEnabled(true);
                controller.activity.soundPlayView.recordButton.setMode(recording ? 1 : 0);
            }
            
            // The quality button and the optional record button are disabled for the length of the
            // recording.
            if (recording) {
                controller.activity.qualityButton.setEnabled(false);
                if (controller.activity.recordFlButton != null) {
                    controller.activity.recordFlButton.setEnabled(false);
                }
            } else {
                // The message is toasted only when not recording and non-empty.
                if (!TextUtils.isEmpty(message)) {
                    controller.activity.toast.showText(message, 0);
                }
                controller.activity.qualityButton.setEnabled(true);
                if (controller.activity.recordFlButton != null) {
                    controller.activity.recordFlButton.setEnabled(true);
                }
            }
            // Called last; it starts the blink, or stops it and resets the time text.
            controller.setBlinkVisible(recording);
        }
    }
    
    private final boolean recording;
    private final String message;
    private final PlayerUiController controller;
}
