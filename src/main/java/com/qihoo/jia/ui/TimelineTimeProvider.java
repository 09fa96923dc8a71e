/*
 * Supplies the player's position on request by reading the timeline view's current time, so the
 * position follows what the timeline shows.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.manager.PositionProvider;

public final class TimelineTimeProvider implements PositionProvider {

    final RecordVideoPlayActivity activity;

    public TimelineTimeProvider(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getPosition() {
        return activity.timeLineView.getCurrentTime();
    }
}
