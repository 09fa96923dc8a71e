package com.qihoo.jia.ui;

import android.annotation.SuppressLint;

final class TimeTextTask implements Runnable {
    
    TimeTextTask(PlayerUiController outer, long time) {
        this.outer = outer;
        this.time = time;
    }
    
    @SuppressLint("SimpleDateFormat")
    @Override
    public void run() {
        // Both time labels share one formatted string. A null label is skipped.
        String timeString = outer.activity.dateFormat.format(time);
        if (outer.activity.videoTimeText != null) {
            outer.activity.videoTimeText.setText(timeString);
        }
        if (outer.activity.videoTimeTextOld != null) {
            outer.activity.videoTimeTextOld.setText(timeString);
        }
    }
    
    private final long time;
    private final PlayerUiController outer;
}
