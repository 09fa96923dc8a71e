/*
 * Receives player events and turns each into a small Runnable posted through runOnUiThread, so
 * view changes run on the UI thread; the runnables reach the views through this object's activity
 * field. It also holds state those runnables read: mediaFiles, the item the snapshot thumbnail
 * shows, and fadeOutAnimation, the splash fade. showRecordingTimer and updateLatestMediaFile touch
 * views directly and are called on the UI thread.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.manager.PlayerControl.PlayerCmd;
import com.qihoo.jia.manager.PlayerEventListener;
import com.qihoo.jia.util.MediaStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UI更新回掉接口
 */

public final class PlaybackUiCallback implements PlayerEventListener {

    final RecordVideoPlayActivity activity;
    /**
     * Media item the snapshot thumbnail shows; onMediaSaved replaces it each time, and
     * updateLatestMediaFile replaces it when it finds a file.
     */
    MediaFiles mediaFiles;
    Animation fadeOutAnimation;
    private Animation blinkAnimation;

    public PlaybackUiCallback(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.runOnUiThread(new RefreshRunnable(this));
    }

    @Override
    public final void onResolution(int resolution) {

    }

    @Override
    public final void onBitrate(int bitrate, int fps) {
        activity.runOnUiThread(new BitrateUpdateRunnable(this, bitrate));
    }

    @Override
    public final void onPlayProgress(long timeMs) {
        activity.runOnUiThread(new TimelineUpdateRunnable(this, timeMs));
    }

    @Override
    public final void onMediaSaved(MediaFiles mediaFiles) {
        // Built once, on the first saved media, and then kept: a 500 ms fade from opaque to clear
        // whose listener shows the splash at the start and hides it at the end.
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnimation.setDuration(500L);
            fadeOutAnimation.setAnimationListener(new FadeAnimationListener(this));
        }
        // Set before posting, because ShowMediaInfoRunnable reads both this field and the
        // animation when it runs.
        this.mediaFiles = mediaFiles;
        activity.runOnUiThread(new ShowMediaInfoRunnable(this));
    }

    @Override
    public final void onCommand(String text, PlayerCmd command) {
        activity.runOnUiThread(new PlayerCmdRunnable(this, text, command));
    }

    /**
     * Takes the newest snapshot of the album as mediaFiles, so the thumbnail opens it in the
     * viewer, and loads it into the thumbnail. UI thread.
     */
    public final void updateLatestMediaFile() {
        File[] files = MediaStorage.getInstance().getAlbumDir().listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                // Only .jpeg names count; the strict comparison keeps the first file seen when two
                // share a modification time.
                if (file.getName().endsWith(".jpeg") && (latest == null || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        // If the directory cannot be read or holds no .jpeg file, mediaFiles and the thumbnail
        // keep their previous values.
        if (latest != null) {
            mediaFiles = new MediaFiles();
            mediaFiles.setType(MediaFiles.TYPE.IMAGE);
            mediaFiles.setPath(latest.getAbsolutePath());
            mediaFiles.setCreate_time(latest.lastModified());
            mediaFiles.setSn(activity.player.sn);
            mediaFiles.setCamera_name(activity.player.getTitle());
            ImageLoader.getInstance().displayImage("file:///" + latest.getAbsolutePath(), activity.snapshotThumbnail);
        }
    }

    public final void showRecordingTimer(boolean isShow) {
        if (blinkAnimation == null) {
            // Fades from opaque to clear in one second and back again, with no end, so the record
            // icon pulses on a two-second cycle until cancelled.
            blinkAnimation = new AlphaAnimation(1.0F, 0);
            blinkAnimation.setDuration(1000L);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
        if (isShow) {
            activity.recordTimeLayout.setVisibility(View.VISIBLE);
            activity.sdRecordTimeLayout.setVisibility(View.INVISIBLE);
            activity.recordIcon.startAnimation(blinkAnimation);
        } else {
            // Hiding cancels the blink, resets the label to zero and swaps the live record timer
            // back for the SD record time row.
            blinkAnimation.cancel();
            activity.recordTime.setText("00:00:00");
            activity.recordTimeLayout.setVisibility(View.INVISIBLE);
            activity.sdRecordTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRecordResult(boolean recording, String message) {
        activity.runOnUiThread(new RecordResultRunnable(this, recording, message));
    }

    @Override
    public final void onRecordTime(long timeMs) {
        // Reports are dropped when there is no player, when it is not recording, or when the time
        // is zero or negative.
        if (activity.player == null || !activity.player.playerControl.recording || timeMs <= 0L) {
            return;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // This ID gives GMT, so the time-of-day formatter reads timeMs as elapsed time, e.g.
        // 3,725,000 ms gives 01:02:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00:00"));
        String timeText = timeFormat.format(timeMs);
        activity.runOnUiThread(new TimeTextRunnable(this, timeText));
    }
}
