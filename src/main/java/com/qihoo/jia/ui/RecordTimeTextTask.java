/*
 * Posted task that sets the recording time label; it does no formatting itself.
 */
package com.qihoo.jia.ui;

final class RecordTimeTextTask implements Runnable {
    
    RecordTimeTextTask(PlayerUiController controller, String text) {
        this.controller = controller;
        this.text = text;
    }
    
    @Override
    public void run() {
        // Receives the HH:mm:ss string built in onRecordTime.
        controller.activity.recordTimeText.setText(text);
    }
    
    private final String text;
    private final PlayerUiController controller;
}
