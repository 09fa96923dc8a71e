/*
 * Maps video gestures to toolbar visibility: a single tap toggles the toolbar, and a pinch only
 * hides it.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.util.DebugLog;

final class VideoPlayGestureCallback implements VideoGestureCallback {
    
    VideoPlayGestureCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        DebugLog.e();
        activity.setToolbarVisible(!activity.toolbarVisible);
    }

    @Override
    public void onPinch() {
        DebugLog.e();
        // A pinch never shows the toolbar.
        if (activity.toolbarVisible) {
            activity.setToolbarVisible(false);
        }
    }
    
    private final VideoPlayActivity activity;
}
