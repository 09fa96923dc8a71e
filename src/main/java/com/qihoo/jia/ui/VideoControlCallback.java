package com.qihoo.jia.ui;

/**
 * Two actions a listener must handle: retry, and a stop request.
 */
public interface VideoControlCallback {

    void onRetry();
    void onStopRequested();
}
