/*
 * Applies one UI status to the playback activity on the UI thread; PlayerStatusListener stores
 * each instance on the activity and posts it. Nothing runs once back has been pressed. When the
 * status differs from the current one, it hides overlays, sets up the views for the new state,
 * adjusts touch, records the status and sets whether the timeline is enabled. Video visibility,
 * record mode, option buttons, the mobile network notice, the hint text and the toast message are
 * refreshed on every run.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qihoo.jia.R;
import com.qihoo.jia.ui.RecordVideoPlayActivity.VideoUIStatusRecord;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

/**
 * 视频播放页状态刷新器
 * 依照VideoStatus状态，来刷新视频UI
 */
final class VideoUiStatusUpdater implements Runnable {

    final RecordVideoPlayActivity activity;
    private VideoUIStatusRecord status;
    private String hint;
    private String toastMessage;

    public VideoUiStatusUpdater(RecordVideoPlayActivity activity, VideoUIStatusRecord status, String hint, String toastMessage) {
        this.activity = activity;
        this.status = status;
        this.hint = hint;
        this.toastMessage = toastMessage;
    }

    @Override
    public final void run() {
        if (activity.backPressed) {
            return;
        }
        DebugLog.e();
        // A repeated status skips all state setup, so retry counting and timers only react to
        // changes.
        if (status != activity.uiStatus) {
        	activity.hideOverlays();
            switch (status) {
                case NONE:
                	RecordVideoPlayActivity.setHideTimerEnabled(activity, false);
                	activity.timeLineView.hideScanning();
                	activity.noStreamImage.setVisibility(View.VISIBLE);
                	activity.sdRecordTimeLayout.setVisibility(View.INVISIBLE);
                	activity.updateOptionButtons();
                    break;
                case LOADING:
                    RecordVideoPlayActivity.setHideTimerEnabled(activity, false);
        			activity.timeLineView.showScanning();
                    activity.noStreamImage.setVisibility(View.VISIBLE);
                    activity.moonLightBox.startAnimation();
                    activity.errorInfo.setVisibility(View.VISIBLE);
                    // With landscapeAllowed, the caller's hint is replaced by the backflow init
                    // text.
                    if (activity.landscapeAllowed) {
                    	hint = activity.getString(R.string.tf_init_backflow);
                    }
                    break;
                case PLAYING:
                	RecordVideoPlayActivity.markPlaybackStarted(activity);
                	activity.twinkleRedAnimation.start();

                    activity.mediaState.showRecordingTimer(activity.player.playerControl.recording);
                    // Reaching PLAYING resets the retry counter, so only RETRY entries since the
                    // last play count.
                    activity.retryCount = 0;
                    if (!activity.snapshotPreviewShown) {
                        RecordVideoPlayActivity.setHideTimerEnabled(activity, true);
                    }
                    break;
                case WAITING:
                	RecordVideoPlayActivity.setHideTimerEnabled(activity, false);
                    activity.moonLightBox.startAnimation();
                    activity.errorInfo.setVisibility(View.VISIBLE);
                    if (activity.landscapeAllowed) {
                    	hint = activity.getString(R.string.tf_init_backflow);
                    }
                    break;
                case RETRY:
                	RecordVideoPlayActivity.setHideTimerEnabled(activity, false);
        			activity.timeLineView.hideScanning();
                    activity.retryCount++;
                    // Starting from 0, the fourth switch into RETRY brings the counter to 4 and
                    // calls onRetryExceeded; the first three do not.
                    if (activity.retryCount > 3) {
                    	RecordVideoPlayActivity.onRetryExceeded(activity);
                    }
                    activity.noStreamImage.setVisibility(View.VISIBLE);
                    // Once the retries ran out the retry panel appears; otherwise the spinner and error
                    // text appear.
                    if (activity.retriesExhausted) {
                    	activity.retryLayout.setVisibility(View.VISIBLE);
                    } else {
                    	activity.loadingProgress.setVisibility(View.VISIBLE);
                    	activity.errorInfo.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Runs before uiStatus is replaced. In landscape it disables video touch when
            // isPlayingOrWaiting holds and the new status is neither PLAYING nor WAITING.
            if (activity.isPlayingOrWaiting() && (status != VideoUIStatusRecord.PLAYING && status != VideoUIStatusRecord.WAITING)) {
                if (!activity.isPortrait()) {
                    activity.videoView.disableTouch();
                }
            }
            activity.uiStatus = status;
            // After the new status is stored, the same check re-enables touch in landscape and
            // syncs the controls.
            if (activity.isPlayingOrWaiting()) {
                if (!activity.isPortrait()) {
                	activity.videoView.enableTouch();
                }
                RecordVideoPlayActivity.syncControls(activity);
            }
            // No player, or a RETRY or NONE status, disables the timeline; WAITING, PLAYING or
            // LOADING enables it; any other status leaves it as it is.
            activity.timeLineView.setEnabled(activity.player == null ? false : activity.uiStatus == VideoUIStatusRecord.RETRY || activity.uiStatus == VideoUIStatusRecord.NONE ? false : activity.uiStatus == VideoUIStatusRecord.WAITING || activity.uiStatus == VideoUIStatusRecord.PLAYING || activity.uiStatus == VideoUIStatusRecord.LOADING ? true : activity.timeLineView.isEnabled());
        }
        if (activity.videoView != null) {
            // The video view stays GONE until playbackStarted is set.
            if (activity.playbackStarted) {
            	activity.videoView.setVisibility(View.VISIBLE);
            } else {
            	activity.videoView.setVisibility(View.GONE);
            }
        }
        activity.updateRecordMode();
        activity.updateOptionButtons();
        // On a mobile network every run shows the flow notice string, including repeats of the
        // same status.
        if (AppContext.isMobileNetwork(AppContext.context)) {
            activity.toast.showText(activity.getString(R.string.notice_video_flow_info), 5000L);
        }
        // An empty hint leaves the error text as it was.
        if (!TextUtils.isEmpty(hint)) {
        	activity.errorInfo.setText(hint);
        }
        // The status message from the player, when present, becomes a short toast.
        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtils.showToastWithDuration(toastMessage, Toast.LENGTH_SHORT);
        }
    }
}
