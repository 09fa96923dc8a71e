/*
 * Applies one video UI status to VideoPlayActivity. Nothing happens once the activity is exiting.
 * A status that differs from uiStatus hides the loading views and shows the views for that status.
 * It updates the retry counter and touch handling, then records the status. Every run then sets
 * video visibility from playbackStarted, refreshes controls, and may show the mobile-data notice,
 * device status text and a toast.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

final class VideoStatusRunnable implements Runnable {
    final VideoPlayActivity activity;
    private VideoPlayActivity.VideoUIStatus status;
    private String deviceStatus;
    private String toastString;

    public VideoStatusRunnable(VideoPlayActivity activity, VideoPlayActivity.VideoUIStatus status, String deviceStatus, String toastString) {
        this.activity = activity;
        this.status = status;
        this.deviceStatus = deviceStatus;
        this.toastString = toastString;
    }

    public void run() {
        if (!this.activity.exiting) {
            DebugLog.e();
            // A repeated status skips the view changes, so it neither reshows views nor counts
            // another retry.
            if (this.status != this.activity.uiStatus) {
                // Hides the loading views first, so only the new status's views stay visible.
                this.activity.hideLoadingViews();
                switch (this.status) {
                    case NONE:
                        this.activity.updateSoundPlayer(false);
                        this.activity.noStreamImage.setVisibility(View.VISIBLE);
                        this.activity.refreshControls();
                        // NONE continues into the LOADING views
                    case LOADING:
                        this.activity.updateSoundPlayer(false);
                        this.activity.noStreamImage.setVisibility(View.VISIBLE);
                        this.activity.errorInfoLayout.setVisibility(View.VISIBLE);
                        this.activity.loadingLayout.setVisibility(View.VISIBLE);
                        this.activity.errorInfoText.setVisibility(View.VISIBLE);
                        this.activity.refreshControls();
                        break;
                    case RETRY:
                        this.activity.updateSoundPlayer(false);
                        // retryCounter goes up each time the status changes to RETRY and is reset
                        // by PLAYING. The fourth RETRY without a PLAYING in between (counter 4)
                        // stops playback.
                        this.activity.retryCounter = this.activity.retryCounter + 1;
                        if (this.activity.retryCounter > 3) {
                            this.activity.stopPlayback();
                        }
                        this.activity.noStreamImage.setVisibility(View.VISIBLE);
                        // retryShown chooses the single video retry layout over the error-info and
                        // retry layouts.
                        if (this.activity.retryShown) {
                            this.activity.retryVideoLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.errorInfoLayout.setVisibility(View.VISIBLE);
                            this.activity.retryLayout.setVisibility(View.VISIBLE);
                            this.activity.errorInfoText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PLAYING:
                        // playbackStarted is set only here. It later decides whether videoView is
                        // shown.
                        this.activity.playbackStarted = true;
                        this.activity.refreshControls();
                        this.activity.retryCounter = 0;
                        break;
                    case WAITING:
                        this.activity.updateSoundPlayer(false);
                        this.activity.errorInfoLayout.setVisibility(View.VISIBLE);
                        this.activity.loadingLayout.setVisibility(View.VISIBLE);
                        this.activity.errorInfoText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                if (this.activity.isPlaying() && (this.status != VideoPlayActivity.VideoUIStatus.PLAYING
                        && this.status != VideoPlayActivity.VideoUIStatus.WAITING) && !this.activity.isPortrait()) {
                    this.activity.videoView.disableTouch();
                }
                this.activity.uiStatus = this.status;
                if (this.activity.isPlaying()) {
                    if (!(this.activity.isPortrait() || this.activity.videoView == null)) {
                        this.activity.videoView.enableTouch();
                    }
                    this.activity.refreshButtonStates();
                }
            }
            // Runs on every call, even when the status did not change.
            if (this.activity.videoView != null) {
                if (this.activity.playbackStarted) {
                    this.activity.videoView.setVisibility(View.VISIBLE);
                } else {
                    this.activity.videoView.setVisibility(View.GONE);
                }
            }
            this.activity.refreshControls();
            this.activity.refreshButtonStates();
            // On a mobile network, every run shows the data notice for 5000 ms.
            if (AppContext.isMobileNetwork(AppContext.context)) {
                this.activity.toast.showText(this.activity.getString(R.string.notice_video_flow_info), 5000L);
            }
            // A null or empty deviceStatus keeps the previous error text.
            if (!TextUtils.isEmpty(this.deviceStatus)) {
                this.activity.errorInfoText.setText(this.deviceStatus);
            }
            // The toast is held back while resultPending is set.
            if (!TextUtils.isEmpty(this.toastString) && !this.activity.resultPending) {
                ToastUtils.showToastWithDuration(this.toastString, Toast.LENGTH_SHORT);
            }
        }
    }
}
