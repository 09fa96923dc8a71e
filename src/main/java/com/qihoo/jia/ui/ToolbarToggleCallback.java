package com.qihoo.jia.ui;

import com.qihoo.jia.util.DebugLog;

/**
 * 切换工具栏的显示状态
 */
final class ToolbarToggleCallback implements VideoGestureCallback {

    final RecordVideoPlayActivity activity;

    private ToolbarToggleCallback(RecordVideoPlayActivity recordvideoplayactivity1) {
        activity = recordvideoplayactivity1;
    }

    /**
     * The byte argument is ignored; it only exposes the private constructor to the package.
     */
    ToolbarToggleCallback(RecordVideoPlayActivity recordvideoplayactivity1, byte byte0) {
        this(recordvideoplayactivity1);
    }

    @Override
    public final void onSingleTap() {
    	DebugLog.e();
        activity.setToolbarVisible(!activity.toolbarVisible);
    }

    @Override
    public final void onPinchEnd() {
    	DebugLog.e();
    	// Pinch end only hides the toolbar, never shows it.
    	if (activity.toolbarVisible) {
    		activity.setToolbarVisible(false);
    	}
    }
}
