/*
 * Bridges player events to the video activity. Each callback wraps its data in a small Runnable
 * and posts it with runOnUiThread, so views are only touched there. The tasks read the
 * package-visible activity, mediaFiles and fadeAnimation fields. The record time is formatted here
 * before posting, while setBlinkVisible drives the record blink directly and is called by
 * RecordResultTask from the UI thread.
 */
package com.qihoo.jia.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.manager.PlayerControl;
import com.qihoo.jia.manager.PlayerEventListener;
import com.qihoo.jia.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class PlayerUiController implements PlayerEventListener {
    
    public PlayerUiController(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    // 播放终止，准备重连
    @Override
    public void onFinished() {
        activity.runOnUiThread(new ShowBrakeLayoutTask(this));// 加载状态
    }
    
    // 分辨率更新
    @Override
    public void onResolution(int resolution) {
        activity.runOnUiThread(new QualityUpdateTask(this, resolution));
        DebugLog.e();
    }
    
    // 接收速率更新
    @Override
    public void onBitrate(int bitrate, int fps) {
        activity.runOnUiThread(new BitrateUpdateTask(this, bitrate, fps));
    }
    
    // 播放进度更新
    @Override
    public void onPlayProgress(long time) {
        activity.runOnUiThread(new TimeTextTask(this, time));
    }
    
    // 截图保存
    @Override
    public void onMediaSaved(MediaFiles media) {
        // Built once and reused for every save: it fades from opaque to clear in 500 ms, and its
        // listener shows the splash at start and hides it at the end.
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeAnimation.setDuration(500);
            fadeAnimation.setAnimationListener(new VideoPlaySnapshotFadeListener(this));
        }
        // Kept on the controller for MediaSavedTask to read. A save arriving before that task
        // runs replaces it.
        mediaFiles = media;
        activity.runOnUiThread(new MediaSavedTask(this));
    }
    
    @Override
    public void onCommand(String message, PlayerControl.PlayerCmd cmd) {
        activity.runOnUiThread(new PlayerCmdTask(this, cmd, message));
    }
    
    public void setBlinkVisible(boolean visible) {
        // Built lazily on first use. Alpha runs from 1 to 0 over 1 s and then reverses, forever,
        // so the icon completes a pulse every 2 s.
        if (blinkAnimation == null) {
            blinkAnimation = new AlphaAnimation(1f, 0f);
            blinkAnimation.setDuration(1000);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
        if (visible) {
            activity.recordTimeLayout.setVisibility(View.VISIBLE);
            activity.recordIcon.startAnimation(blinkAnimation);
        } else {
            // Resets the text so the next recording starts from "00:00:00". INVISIBLE keeps the
            // layout's space.
            blinkAnimation.cancel();
            activity.recordTimeText.setText("00:00:00");
            activity.recordTimeLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    // 录像状态及数据
    @Override
    public void onRecordResult(boolean recording, String message) {
        activity.runOnUiThread(new RecordResultTask(this, recording, message));
    }
    
    // 录像时长
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onRecordTime(long time) {
        // Only formats while a player exists, its control reports recording, and the time is
        // positive. Formatting in GMT makes milliseconds read as elapsed time, e.g. 3723000 gives
        // "01:02:03". HH wraps to 00 after 24 hours.
        if (activity.player != null && activity.player.playerControl.recording && time > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00:00"));
            String dateString = sdf.format(time);
            activity.runOnUiThread(new RecordTimeTextTask(this, dateString));
        }
    }
    
    /**
     * The latest saved file, read by MediaSavedTask.
     */
    MediaFiles mediaFiles;
    
    /**
     * Null until the first save.
     */
    Animation fadeAnimation;
    
    /**
     * Null until setBlinkVisible is first called.
     */
    private Animation blinkAnimation;
    
    final VideoPlayActivity activity;
}
