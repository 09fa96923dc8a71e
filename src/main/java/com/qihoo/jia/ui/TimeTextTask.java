/*
 * PlayerUiController.onPlayProgress posts this task. It formats the progress time with the
 * activity's shared dateFormat and writes it to both time texts.
 */
package com.qihoo.jia.ui;

import android.annotation.SuppressLint;

final class TimeTextTask implements Runnable {
    
    TimeTextTask(PlayerUiController controller, long time) {
        this.controller = controller;
        this.time = time;
    }
    
    @SuppressLint("SimpleDateFormat")
    @Override
    public void run() {
        // DateFormat.format treats a Number as milliseconds since the epoch.
        String timeString = controller.activity.dateFormat.format(time);
        // Either view may be null, and each is set independently.
        if (controller.activity.videoTimeText != null) {
            controller.activity.videoTimeText.setText(timeString);
        }
        if (controller.activity.videoTimeTextOld != null) {
            controller.activity.videoTimeTextOld.setText(timeString);
        }
    }
    
    private final long time;
    private final PlayerUiController controller;
}
