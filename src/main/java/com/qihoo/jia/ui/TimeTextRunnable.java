/*
 * Posted by onRecordTime to put the formatted HH:mm:ss recording time into the record timer label
 * on the UI thread.
 */
package com.qihoo.jia.ui;

final class TimeTextRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final String timeText;

    TimeTextRunnable(PlaybackUiCallback owner, String timeText) {
        this.owner = owner;
        this.timeText = timeText;
    }

    @Override
    public final void run() {
        owner.activity.recordTime.setText(timeText);
    }
}
