package com.qihoo.jia.ui;

/**
 * Timeline listener for start, stop, seek, time, duration and error events.
 */
public interface TimeLineCallback {
    void onStart();

    void onStop();

    void onSeek(final long time);

    void onTimeChanged(final long time);

    void onError(final String errorText);

    void onDurationChanged(final long duration);
}
