package com.qihoo.jia.ui;

/**
 * Callbacks from GL2VideoView touch handling; onPinch may fire many times per pinch.
 */
public interface VideoGestureCallback {
    void onPinch();

    void onSingleTap();
}
