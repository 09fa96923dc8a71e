package com.qihoo.jia.ui;

/**
 * Callbacks from GL2VideoView touch handling; onPinchEnd may fire many times per pinch.
 */
public interface VideoGestureCallback {
    void onPinchEnd();

    void onSingleTap();
}
