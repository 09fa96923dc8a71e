/*
 * Video gesture handler: a single tap flips the toolbar between shown and hidden, and a pinch
 * hides it.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.util.DebugLog;

/**
 * 切换工具栏的显示状态
 */
final class ToolbarToggleCallback implements VideoGestureCallback {

    final RecordVideoPlayActivity activity;

    private ToolbarToggleCallback(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    ToolbarToggleCallback(RecordVideoPlayActivity activity, byte byte0) {
        this(activity);
    }

    @Override
    public final void onSingleTap() {
    	DebugLog.e();
        activity.setToolbarVisible(!activity.toolbarVisible);
    }

    @Override
    public final void onPinch() {
    	DebugLog.e();
    	// A pinch only hides the toolbar, never shows it.
    	if (activity.toolbarVisible) {
    		activity.setToolbarVisible(false);
    	}
    }
}
