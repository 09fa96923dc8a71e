/*
 * Wraps one JPlayer session for a single camera. setRelay opens a session from a relay's play key,
 * relay id, signature and relay list, or re-targets the open one, and close tears it down and
 * zeroes the handle that most player calls take. Frame times passed to onFrameTime and the
 * breakTask timeout both count breaks through recordBreak, which after too many marks the stream
 * broken and may tell the event listener the play finished. Snapshots, recording stops and quality
 * changes are queued to a per-instance cached thread pool and run in dispatch, while recording
 * start, mute and close run on the caller's thread.
 */
package com.qihoo.jia.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.jia.R;
import com.qihoo.jia.core.task.bus.DispatchTask;
import com.qihoo.jia.core.task.bus.Dispatcher;
import com.qihoo.jia.core.task.runner.NamedThreadFactory;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.Head;
import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.entity.Relay;
import com.qihoo.jia.network.RequestManager;
import com.qihoo.jia.play.jinbase.JPlayer;
import com.qihoo.jia.play.jinbase.PlayerCallback;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DateUtil;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.MediaStorage;
import com.qihoo.jia.util.Preferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class PlayerControl extends Dispatcher {
    private MediaPlayer shutterPlayer;
    /**
     * Delay in ms for the timeoutTask posted by scheduleTimeout, fixed at 10000 (10 s).
     */
    private final int retryDelay;
    /**
     * Passed as the last argument to both player.open and player.setSession, fixed at 1001.
     */
    private final int sessionType;
    private PlayParams params;
    final Camera camera;
    public boolean muted;
    String sn;
    /**
     * Player session handle, where 0 means no session: setRelay opens a new one when it is 0,
     * getPosition, getDuration and setPaused skip the player, and close resets it to 0.
     */
    int handle;
    /**
     * Boxed flag, unboxed in every test, so it must stay non-null; toggleRecord sets it from the
     * beginRecord result and close clears it.
     */
    public Boolean recording;
    public int audioState;
    /**
     * Breaks counted by recordBreak since the last time the stream was marked broken; reset to 0
     * when that happens.
     */
    int breakCount;
    boolean started;
    int playPosition;
    /**
     * -1 means no frame seen yet or the stream was just marked broken; the next frame then only
     * arms breakTask instead of measuring a gap.
     */
    long lastFrameTime;
    private int maxBreaks;
    /**
     * Set only by recordBreak in this class; once true, onFrameTime and onFrameTimeout ignore all
     * input.
     */
    public boolean broken;
    public boolean interrupted;
    long recordElapsed;
    public String sessionId;
    public int resolution;
    StatusListener statusListener;
    int endPosition;
    PlayerEventListener eventListener;
    /**
     * Path of the latest recording attempt, built in toggleRecord under the media directory with
     * an .mp4 suffix.
     */
    String recordPath;
    public int quality;
    /** 摄像机是否支持标清（中间画质） */
    public boolean midQualitySupported = true;
    /** 画质切换命令已发出，摄像机还没报告新画质 */
    boolean switchingQuality;
    /** 横屏时不显示码流信息（录像回看的 updateStreamLayout 读取） */
    public boolean streamInfoHidden;
    long recordStartTime;
    public Relay relay;
    JPlayer player;
    Handler handler;
    PlayerCallback playerCallback;
    Runnable watchdogTask;
    Runnable reconnectTask;
    Runnable breakTask;
    Runnable disconnectTask;
    Runnable timeoutTask;
    boolean playbackMode;
    /**
     * Unique pool name, suffixed with DateUtil.now(), used both to register the pool and as the
     * key for every runner.submit.
     */
    private String threadName;

    /**
     * Builds the callback and the handler runnables around this instance, initialises the player
     * with the lowercased device brand and model, and registers the private pool. The no-argument
     * Handler binds to the calling thread's Looper, so construction must happen on a thread that
     * has one, and all posted tasks run there.
     */
    public PlayerControl(String sn, Camera camera, JPlayer player) {
        handle = 0;
        sessionType = 1001;
        retryDelay = 10000;
        resolution = -1;
        maxBreaks = 5;
        recording = false;
        audioState = -1;
        muted = false;
        playerCallback = new PlayerMessageHandler(this);
        reconnectTask = new ReconnectTask(this);
        timeoutTask = new TimeoutTask(this);
        disconnectTask = new DisconnectTask(this);
        watchdogTask = new RetryTask(this);
        lastFrameTime = -1L;
        breakTask = new FrameTimeoutTask(this);
        this.sn = sn;
        this.camera = camera;
        this.player = player;
        handler = new Handler();
        player.SetLogPrint(false, false, "");
        player.init(playerCallback, Build.BRAND.toLowerCase(), Build.MODEL.toLowerCase());
        threadName = "PlayerControl-pool-worker-high-priority-" + DateUtil.now();
        runner.addPool(threadName, Executors.newCachedThreadPool(
                new NamedThreadFactory(threadName)));
    }

    // A gap between consecutive frame times counts as a break; the first frame arms the break timeout.
    void onFrameTime(long time) {
        // Break tracking is skipped while resolution is 1, and once the stream has been marked
        // broken.
        if (resolution != 1 && !broken) {
            if (lastFrameTime == -1L) {
                lastFrameTime = time;
                // The first frame arms the 20001 ms break timeout; onFrameTimeout re-arms it each
                // time it fires.
                handler.postDelayed(breakTask, 20001L);
            } else {
                long gap = time - lastFrameTime;
                // Example: frames at 100 then 101 give a gap of 1 and no break; 100 then 103 give
                // a gap of 3 and count one break.
                if (gap > 1L) {
                    DebugLog.e();
                    recordBreak();
                }
                lastFrameTime = time;
            }
        }
    }

    /**
     * Forwards the status with a null message; does nothing when no status listener is set.
     */
    static void changeState(PlayerControl control, RealTimePlayer.PlayerStatus status) {
        if (control.statusListener != null) {
            control.statusListener.onStatusChanged(status, null);
        }
    }

    // Re-issues the stream for the current relay on the open session.
    static void restartPlayer(PlayerControl control) {
        if (control.relay != null) {
            // setRelay builds fresh params from the same relay; with handle non-zero it goes
            // through setSession rather than open.
            control.setRelay(control.relay);
        }
    }

    /**
     * Clears the pending reconnect, timeout, watchdog and break tasks first. Of those four, only
     * this fresh timeout post remains.
     */
    void scheduleTimeout() {
        removeTasks();
        handler.postDelayed(timeoutTask, retryDelay);
    }

    void cancelDisconnect() {
        handler.removeCallbacks(disconnectTask);
        DebugLog.e();
    }

    /**
     * Only queues stop_record so player.stopRecord runs on the pool thread; the recording flag is
     * not touched here.
     */
    private void stopRecord() {
        runner.submit(threadName, new DispatchTask(this, "stop_record"));
    }

    /**
     * disconnectTask is not removed here. Only scheduleDisconnect and cancelDisconnect manage it.
     */
    final void removeTasks() {
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(watchdogTask);
        handler.removeCallbacks(breakTask);
    }

    /**
     * With maxBreaks at 5, the sixth counted break trips the limit: the break timeout is
     * cancelled, broken is set and the counters are reset. onFinished is only sent when no
     * recording is in progress.
     */
    final void recordBreak() {
        breakCount++;
        if (breakCount > maxBreaks) {
            DebugLog.e();
            handler.removeCallbacks(breakTask);
            broken = true;
            lastFrameTime = -1L;
            breakCount = 0;
            if (eventListener != null) {
                if (!recording) {
                    eventListener.onFinished();
                }
            }
        }
    }

    /**
     * Removing before posting keeps a single pending disconnect. Each call pushes the disconnect back to 60
     * s after the latest call.
     */
    void scheduleDisconnect() {
        handler.removeCallbacks(disconnectTask);
        handler.postDelayed(disconnectTask, 60000L);
        DebugLog.e();
    }

    long getPosition() {
        // Returns 0 without a player or an open session instead of calling into the player.
        return player != null && handle != 0 ? player.position(handle) : 0L;
    }

    long getDuration() {
        return player != null && handle != 0 ? player.getPlayPos(handle) : 0L;
    }

    // No frame arrived within the timeout: count a break and wait again.
    void onFrameTimeout() {
        if (resolution != 1 && !broken) {
            DebugLog.e();
            // Removing first keeps a single pending breakTask; it is posted again below, so each
            // 20001 ms without a frame counts one more break.
            handler.removeCallbacks(breakTask);
            recordBreak();
            handler.postDelayed(breakTask, 20001L);
        }
    }

    public final void changeQuality(int quality) {
        // -1 is ignored and never sent.
        if (quality != -1) {
            // Set before queuing so callers see the switch as pending at once;
            // RealTimePlayer.applyQualitySwitch clears it when the camera reports the new quality.
            switchingQuality = true;
            runner.submit(threadName, new DispatchTask(this, "change_quality", quality));
        }
    }

    /**
     * relay must be non-null, as it is dereferenced at once. A fresh PlayParams is built on every
     * call.
     */
    public final void setRelay(Relay relay) {
        this.relay = relay;
        this.params = new PlayParams(this);
        this.params.sn = this.sn;
        this.params.playKey = this.relay.getPlayKey();
        this.params.relayId = this.relay.getRelayId();
        this.params.sig = this.relay.getSig();
        // A null relay list leaves relays null, and an empty list leaves it "". Either fails
        // checkParams, so nothing is opened.
        if (this.relay.getRelay() != null) {
            StringBuilder sb = new StringBuilder();

            for (String name :
                    this.relay.getRelay()) {
                // Each relay name gets a trailing comma, so ["a", "b"] becomes "a,b,".
                sb.append(name).append(",");
            }

            this.params.relays = sb.toString();
        }

        if (checkParams()) {
            // No session yet: open one; otherwise switch the existing session to the new relay
            // parameters.
            if (this.handle == 0) {
                player.open(this.params.sn, this.params.playKey, this.params.relayId, this.params.sig, this.params.relays, 0, sessionType);
            } else {
                player.setSession(this.params.sn, this.params.playKey, this.params.relayId, this.params.sig, this.params.relays, 0, sessionType);
            }
        } else {
            // Missing parameters only log a warning; no session is opened or changed.
            DebugLog.warn();
        }
    }

    private boolean checkParams() {
        // All five parameters must be non-null and non-empty.
        return !TextUtils.isEmpty(this.params.sn) && !TextUtils.isEmpty(this.params.playKey) && !TextUtils.isEmpty(this.params.relayId) && !TextUtils.isEmpty(this.params.sig) && !TextUtils.isEmpty(this.params.relays);
    }

    public final void setEventListener(PlayerEventListener callback) {
        this.eventListener = callback;
    }

    public final void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    protected final void dispatch(String command, Object... args) {
        if ("stop_record".equals(command)) {
            this.player.stopRecord(handle);
        } else if ("snapShot".equals(command)) {
            // 0 comes from snapshot() and selects the save messages, 1 selects the share messages;
            // any other value leaves the message null.
            int target = Integer.parseInt(args[0].toString());
            // Under 100 MB free, the listener gets a storage message and nothing is written.
            if (MediaStorage.getInstance().getAvailableSpaceMb() < 100L) {
                String msg = AppContext.context.getString(R.string.snap_storage_space_not_enough);
                if (eventListener != null) {
                    eventListener.onCommand(msg, PlayerCmd.SnapShot);
                }
                return;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            long time = System.currentTimeMillis();
            String currTime = format.format(new Date(time));
            // The suffix is a second clock read modulo 1000, so a capture formatted as
            // "..._12-30-05" at millisecond 457 is named "..._12-30-05_457".
            String name = new StringBuilder(currTime).append("_").append(System.currentTimeMillis() % 1000).toString();

            String path = MediaStorage.getInstance().getAlbumDir().getAbsolutePath();
            String fname = (new StringBuilder(path)).append("/").append(name).append(".jpeg").toString();

            // The player writes the JPEG straight to the album path; the return value decides
            // success.
            boolean saved = this.player.snapshot(handle, fname);
            DebugLog.e();
            String toastMsg = null;
            if (saved) {
                AudioManager audioManager = (AudioManager) AppContext.context
                        .getSystemService(Context.AUDIO_SERVICE);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The shutter sound only plays when the music stream volume is non-zero; the
                // MediaPlayer is created once and reused, and create may return null, hence the
                // second check.
                if (volume != 0) {
                    if (shutterPlayer == null) {
                        shutterPlayer = MediaPlayer.create(AppContext.context, Uri
                                .parse("file:///system/media/audio/ui/camera_click.ogg"));
                    }
                    if (shutterPlayer != null) {
                        shutterPlayer.start();
                    }
                }

                // Registers the new image with the media index before the listener is told.
                MediaStorage.getInstance().scanFile(fname);
                if (target == 1) {
                    toastMsg = AppContext.context.getString(R.string.notice_video_snapshot_succe_for_share);
                } else if (target == 0) {
                    toastMsg = AppContext.context.getString(R.string.notice_video_snapshot_saved);
                }

                MediaFiles imageFiles = new MediaFiles();
                imageFiles.setType(MediaFiles.TYPE.IMAGE);
                imageFiles.setPath(fname);
                imageFiles.setCreate_time(System.currentTimeMillis());
                imageFiles.setSn(sn);
                imageFiles.setCamera_name(camera.getTitle());
                if (null != this.eventListener) {
                    this.eventListener.onMediaSaved(imageFiles);
                }
            } else {
                // On failure any partial file at the target path is removed.
                File file = new File(fname);
                if (file.exists()) {
                    file.delete();
                }

                if (target == 1) {
                    toastMsg = AppContext.context.getString(R.string.notice_video_snapshot_failed_for_share);
                } else if (target == 0) {
                    toastMsg = AppContext.context.getString(R.string.notice_video_snapshot_failed);
                }
            }

            if (eventListener != null) {
                // Sent on both paths; toastMsg is null when target was neither 0 nor 1.
                eventListener.onCommand(toastMsg, PlayerCmd.SnapShot);
            }
        } else if ("change_quality".equals(command)) {
            // Sends a setDevice command setting the camera's resolution key to the requested
            // quality; the parsed Head reply is not inspected.
            int quality = Integer.parseInt(args[0].toString());
            TreeMap<String, String> param = new TreeMap<>();
            param.put("command", "setDevice");
            param.put("key", "resolution");
            param.put("value", String.valueOf(quality));
            param.put("sn", sn);
            param.put("sn_token", camera.getSnToken());
            RequestManager.getSslInstance().post(param, "%DEFAULT_DOMAIN%/busiApp/cmd", Head.class);
        }

    }

    public final void toggleMuteSaved() {
        toggleMuted(true);
    }

    /**
     * Flips the muted flag and applies it to the player; with save, the new value is stored per
     * serial number. Does nothing without a player.
     */
    public final void toggleMuted(boolean save) {
        if (player != null) {
            muted = !muted;
            player.setMute(handle, muted);
            if (save) {
                Preferences.setMuted(sn, muted);
            }
        }
    }

    public final void stopPlayback() {
        // Stops the stream but keeps the handle; close is what releases the session.
        player.stop(handle);
    }

    /**
     * Cancels every handler task except disconnectTask, closes the session and zeroes handle,
     * endPosition and quality. The recording flag is only cleared; no stop_record is queued here.
     */
    public final void close() {
        removeTasks();
        if (recording) {
            recording = false;
        }

        player.close(handle);
        handle = 0;
        endPosition = 0;
        quality = 0;
    }

    /**
     * Forces mute without changing the muted flag. A later toggleMuted therefore toggles from the
     * flag, not from the player's actual state.
     */
    public final void mute() {
        player.setMute(handle, true);
    }

    public final void stopRecordIfRecording() {
        if (recording) {
            stopRecord();
        }
    }

    public final int getHandle() {
        return handle;
    }

    public final int getQuality() {
        return quality;
    }

    /**
     * Runs on the caller's thread. When recording, it only queues stop_record and leaves the
     * recording flag as it was; otherwise it checks for 200 MB free before starting a new file.
     */
    public final void toggleRecord() {
        if (player != null) {
            boolean recordStarted = false;
            if (recording) {
                stopRecord();
            } else {
                if (MediaStorage.getInstance().getAvailableSpaceMb() < 200L) {
                    String msg = AppContext.context.getString(R.string.record_storage_space_not_enough);
                    if (eventListener != null) {
                        eventListener.onRecordResult(false, msg);
                    }
                    return;
                }

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                long time = System.currentTimeMillis();
                String currTime = format.format(new Date(time));
                String name = (new StringBuilder(currTime)).append("_").append(System.currentTimeMillis() % 1000).toString();

                String path = MediaStorage.getInstance().getMediaDir().getAbsolutePath();
                recordPath = (new StringBuilder(path)).append("/").append(name).append(".mp4").toString();

                // On success the start time is stamped and the elapsed time reset before the
                // listener hears of it.
                if (player.beginRecord(handle, recordPath)) {
                    recordStartTime = System.currentTimeMillis();
                    recordElapsed = 0L;
                    if (this.eventListener != null) {
                        eventListener.onRecordResult(true, null);
                    }
                    recordStarted = true;
                } else {
                    // A failed start removes any partial file and reports false with the failure
                    // message.
                    File file = new File(recordPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    String errorMsg = AppContext.context.getString(R.string.notice_video_record_failed);
                    if (this.eventListener != null) {
                        eventListener.onRecordResult(recordStarted, errorMsg);
                    }
                }

                // Reached only on the start path, so recording becomes true only after beginRecord
                // succeeded.
                recording = recordStarted;
            }
        }
    }

    public final void snapshot() {
        // Queues a snapshot with target 0, the plain-save variant.
        runner.submit(threadName, new DispatchTask(this, "snapShot", 0));
    }

    /**
     * Clears positions and drops the event listener but keeps the session handle open.
     */
    public final void reset() {
        endPosition = 0;
        quality = 0;
        this.eventListener = null;
    }

    /**
     * Only setPlaybackMode sets playbackMode, and nothing in this class clears it.
     */
    public final boolean isPlaybackMode() {
        return playbackMode;
    }

    /**
     * 暂停或继续当前会话的视频流（回看时打开照片查看器期间暂停）。
     */
    public final void setPaused(boolean paused) {
        if (player != null && handle != 0) {
            player.pause(handle, paused ? 1 : 0);
        }
    }

    public final void setPlaybackMode() {
        playbackMode = true;
    }

    /**
     * Command tag passed to onCommand; only SnapShot is sent from this class.
     */
    public enum PlayerCmd {
        SnapShot,

        Quality,

        Record
    }
}
