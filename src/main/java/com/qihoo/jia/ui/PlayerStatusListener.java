/*
 * Maps each connection status from the player to one of the activity's UI states plus an optional
 * hint string. It then hands both, with the status message, to a VideoUiStatusUpdater that runs on
 * the UI thread.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;
import com.qihoo.jia.manager.StatusListener;
import com.qihoo.jia.ui.RecordVideoPlayActivity.VideoUIStatusRecord;

/**
 * 播放器连接状态回调接口
 * 
 */
public final class PlayerStatusListener implements StatusListener {

    final RecordVideoPlayActivity activity;

    public PlayerStatusListener(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(PlayerStatus playerStatus, String message) {
        // Statuses not listed below fall through to LOADING with an empty hint.
        String hint = "";
        RecordVideoPlayActivity.VideoUIStatusRecord status = VideoUIStatusRecord.LOADING;
        switch (playerStatus) {
            // Background play and background stop both map to NONE with no hint.
            case BACKGROUNDPLAY:
                status = VideoUIStatusRecord.NONE;
                break;
            case PLAYWATTING:
                hint = activity.getString(R.string.notice_video_wait_info);
                status = VideoUIStatusRecord.WAITING;
                break;
            case RELAYCONNECTING:
                hint = activity.getString(R.string.notice_video_loading_info);
                status = VideoUIStatusRecord.LOADING;
                break;
            case RELAYWAITING:
                hint = activity.getString(R.string.notice_video_waiting_info);
                status = VideoUIStatusRecord.LOADING;
                break;
            case BACKGROUNDSTOP:
                status = VideoUIStatusRecord.NONE;
                break;
            case RELAYDISCONNECT:
            // These three disconnect or interrupt states all ask the user to retry; the updater
            // counts a switch into RETRY toward its retry limit.
            case MASTERDISCONNECT:
            case INTERRUPT:
                hint = activity.getString(R.string.notice_video_retry_info);
                status = VideoUIStatusRecord.RETRY;
                break;
            case MASTERCONNECTING:
                hint = activity.getString(R.string.notice_video_connect_server_info);
                status = VideoUIStatusRecord.LOADING;
                break;
            case CAMERAOFFLINE:
                hint = activity.getString(R.string.notice_video_device_offline);
                status = VideoUIStatusRecord.RETRY;
                break;
            // PLAYING leaves the hint empty, and the updater only sets the error text when a hint
            // is given, so the previous text remains.
            case PLAYING:
                status = VideoUIStatusRecord.PLAYING;
                break;
            default:
                break;
        }
        // Stored on the activity before posting. runOnUiThread runs it at once when already on the
        // UI thread, and queues it otherwise. The message argument becomes the updater's toast text.
        activity.statusUpdater = new VideoUiStatusUpdater(activity, status, hint, message);
        activity.runOnUiThread(activity.statusUpdater);
    }
}
