package com.qihoo.jia.ui;

/**
 * Timeline listener for start, no-recording, seek, time, position and error events.
 */
public interface TimeLineCallback {
    void onStart();

    void onNoRecordAt();

    void onSeek(final long time);

    void onTimeChanged(final long time);

    void onError(final String errorText);

    void onPositionChanged(final long position);
}
