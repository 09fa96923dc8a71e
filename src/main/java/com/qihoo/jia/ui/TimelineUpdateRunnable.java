/*
 * Posted by onPlayProgress to move the timeline view to the reported playback time, in
 * milliseconds, on the UI thread.
 */
package com.qihoo.jia.ui;

final class TimelineUpdateRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final long positionMs;

    TimelineUpdateRunnable(PlaybackUiCallback owner, long positionMs) {
        this.owner = owner;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        owner.activity.timeLineView.setCurrentTime(positionMs);
    }
}
