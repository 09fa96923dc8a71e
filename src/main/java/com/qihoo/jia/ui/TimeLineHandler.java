package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;

import com.qihoo.jia.util.DebugLog;

/**
 * Handles message 1 (end the seek wait) and message 0 (report time).
 */
final class TimeLineHandler extends Handler {
    final TimeLineView timeLineView;

    TimeLineHandler(final TimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                this.timeLineView.clearPendingSeek();
                break;

            case 0:
                // The time is reported only with a listener and a non-zero pendingSeekTime. The
                // wait for playback then ends after 30 s.
                if (this.timeLineView.listener != null && this.timeLineView.pendingSeekTime != 0L) {
                    this.timeLineView.listener.onTimeChanged(this.timeLineView.currentTime);
                    
                    this.timeLineView.handler.sendEmptyMessageDelayed(1, 30000L);
                    DebugLog.e();
                }
                break;

            default:
                break;
        }
    }
}
