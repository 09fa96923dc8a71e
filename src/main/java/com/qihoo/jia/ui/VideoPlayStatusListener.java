/*
 * Maps each status from the real-time player to a UI state and a message for the video activity.
 * The result goes into a VideoStatusRunnable, together with the player's toast text, which passes
 * through unchanged. runOnUiThread then runs it at once if called on the UI thread, and otherwise
 * posts it there.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.RealTimePlayer;
import com.qihoo.jia.manager.StatusListener;

public final class VideoPlayStatusListener implements StatusListener {

    public VideoPlayStatusListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(RealTimePlayer.PlayerStatus status, String toastText) {
        // PLAYING and the background states keep this empty message. Unlisted statuses also keep
        // LOADING.
        String message = "";
        VideoPlayActivity.VideoUIStatus uiStatus = VideoPlayActivity.VideoUIStatus.LOADING;
        switch (status) {
        case MASTERCONNECTING: // 网络连接中
            message = activity.getString(R.string.notice_video_safe_loading_info1);
            uiStatus = VideoPlayActivity.VideoUIStatus.LOADING;
            break;
        // All three disconnect states share the retry message and the RETRY state.
        case MASTERDISCONNECT: // 连接失败
        case RELAYDISCONNECT:
        case INTERRUPT:
            message = activity.getString(R.string.notice_video_retry_info);
            uiStatus = VideoPlayActivity.VideoUIStatus.RETRY;
            break;
        // An offline camera also goes to RETRY, but with its own message in place of the retry
        // text.
        case CAMERAOFFLINE:
            message = activity.getString(R.string.notice_video_device_offline);
            uiStatus = VideoPlayActivity.VideoUIStatus.RETRY;
            break;
        case RELAYCONNECTING:
            message = activity.getString(R.string.notice_video_safe_loading_info2);
            uiStatus = VideoPlayActivity.VideoUIStatus.LOADING;
            break;
        // The three connecting steps (master, relay, relay waiting) all stay LOADING and differ
        // only in their message.
        case RELAYWAITING:
            message = activity.getString(R.string.notice_video_safe_loading_info3);
            uiStatus = VideoPlayActivity.VideoUIStatus.LOADING;
            break;
        case PLAYING: // 播放中
            uiStatus = VideoPlayActivity.VideoUIStatus.PLAYING;
            break;
        // Waiting for playback is the only status that maps to WAITING.
        case PLAYWATTING: // 播放等待
            message = activity.getString(R.string.notice_video_wait_info);
            uiStatus = VideoPlayActivity.VideoUIStatus.WAITING;
            break;
        // Both background states clear the overlay with NONE and an empty message.
        case BACKGROUNDPLAY:
            uiStatus = VideoPlayActivity.VideoUIStatus.NONE;
            break;
        case BACKGROUNDSTOP:
            uiStatus = VideoPlayActivity.VideoUIStatus.NONE;
            break;
        default:
            break;
        }

        // Stored on the activity before posting, so reloadTask always refers to the latest status
        // update.
        activity.reloadTask = new VideoStatusRunnable(activity, uiStatus, message, toastText);
        activity.runOnUiThread(activity.reloadTask);
    }
    
    private final VideoPlayActivity activity;
}
