package com.qihoo.jia.ui;

final class TextUpdateTask implements Runnable {
    
    TextUpdateTask(PlayerUiController outer, String text) {
        this.outer = outer;
        this.text = text;
    }
    
    @Override
    public void run() {
        // Receives the HH:mm:ss string built in onRecordTime.
        outer.activity.recordTimeText.setText(text);
    }
    
    private final String text;
    private final PlayerUiController outer;
}
