/*
 * Stand-in of the native video player (libjplayer): a Robolectric shadow of JPlayer that loads no
 * library and answers through PlayerCallback from its own thread as the player does: open and
 * setSession succeed, a started stream reports "connected" and then "video ready" every second with
 * its frame's time: the time now for live video, for SD playback the recorded time from where the
 * camera cloud opened or sought it. It reports the stream's resolution as the cloud keeps the
 * camera's "resolution" (0 高清, 3 标清, 1 流畅; 高清 when unset) at start and again when it changes; a
 * snapshot writes a JPEG, beginRecord/stopRecord write an MP4 file and report the recording time in
 * milliseconds, as both live view and record playback read it.
 */
package com.qihoo.jia.standin;

import com.qihoo.jia.play.jinbase.JPlayer;
import com.qihoo.jia.play.jinbase.PlayerCallback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JPlayer.class)
public class ShadowJPlayer {
    private static int nextHandle = 1;

    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "jplayer-standin");
        t.setDaemon(true);
        return t;
    });
    private PlayerCallback callback;
    private int handle;
    private long position;
    private String sn;
    private String relayId;
    private ScheduledFuture<?> stream;
    private String recordFile;
    private long recordSeconds;
    private ScheduledFuture<?> recordTimer;
    private String resolution;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int init(PlayerCallback callback, String myId, String peerId) {
        this.callback = callback;
        return 0;
    }

    private void post(int msg, long p1, long p2, int user) {
        thread.execute(() -> callback.onPlayerMsg(handle, msg, p1, p2, user));
    }

    @Implementation
    protected void open(String sn, String playKey, String relayId, String sig, String relays, int sessionId, int streamMode) {
        this.sn = sn;
        this.relayId = relayId;
        synchronized (ShadowJPlayer.class) {
            // handle 100 is the player's "normal" message id, so it is never given out
            if (nextHandle == 100) {
                nextHandle++;
            }
            handle = nextHandle++;
        }
        post(PlayerCallback.JPLAYER_MSG_OPEN_SUCCESS, 0, 0, 0);
    }

    @Implementation
    protected void setSession(String sn, String playKey, String relayId, String sig, String relays, int sessionId, int streamMode) {
        this.sn = sn;
        this.relayId = relayId;
        post(PlayerCallback.JPLAYER_MSG_SET_SUCCESS, 0, 0, 0);
        startLive(handle);
    }

    @Implementation
    protected void startLive(int handle) {
        stopStream();
        post(PlayerCallback.JPLAYER_MSG_SESSION_CONNECTED, 0, 0, 0);
        resolution = resolution();
        post(PlayerCallback.JPLAYER_MSG_VIDEO_RESOLUTION, 1280, streamCode(resolution), 0);
        stream = thread.scheduleAtFixedRate(() -> {
            String now = resolution();
            if (!Objects.equals(resolution, now)) {
                resolution = now;
                callback.onPlayerMsg(this.handle, PlayerCallback.JPLAYER_MSG_VIDEO_RESOLUTION, 1280, streamCode(resolution), 0);
            }
            // SD playback reports the recorded time, from where the cloud last opened or sought it
            Long playback = CameraCloud.playbackTime(sn, relayId);
            position = playback != null ? playback : System.currentTimeMillis();
            callback.onPlayerMsg(this.handle, PlayerCallback.JPLAYER_MSG_VIDEO_IS_READY, position, 0, 0);
            callback.onUpdateStatus(this.handle, 2048, 102400, 0, 20, 40, 15, 15, 0, 0);
        }, 300, 1000, TimeUnit.MILLISECONDS);
    }

    /** The camera's resolution on the cloud (after setDevice), or null. */
    private String resolution() {
        try {
            return CameraStandIns.cloudSetting(sn, "resolution");
        } catch (Exception e) {
            return null;
        }
    }

    /** The player's code that PlayerMessageHandler reads back as the resolution: 0 → 1, 3 → 4, 1 → 2, unset → 0. */
    private static int streamCode(String resolution) {
        return resolution == null ? 0 : "3".equals(resolution) ? 4 : "1".equals(resolution) ? 2 : 1;
    }

    private void stopStream() {
        if (stream != null) {
            stream.cancel(false);
            stream = null;
        }
    }

    @Implementation
    protected void stop(int handle) {
        stopStream();
    }

    @Implementation
    protected void close(int handle) {
        stopStream();
        this.handle = 0;
    }

    @Implementation
    protected long position(int handle) {
        return position;
    }

    @Implementation
    protected boolean snapshot(int handle, String file) {
        if (stream == null) {
            return false;
        }
        try {
            return ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "jpeg", new File(file));
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean beginRecord(int handle, String file) {
        if (stream == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            return false;
        }
        recordFile = file;
        recordSeconds = 0;
        recordTimer = thread.scheduleAtFixedRate(() -> callback.onPlayerMsg(this.handle,
                PlayerCallback.JPLAYER_MSG_RECORD_TIMER, ++recordSeconds * 1000, 0, 0), 1, 1, TimeUnit.SECONDS);
        return true;
    }

    @Implementation
    protected long stopRecord(int handle) {
        if (recordFile == null) {
            return 0;
        }
        recordTimer.cancel(false);
        recordFile = null;
        post(PlayerCallback.JPLAYER_MSG_RECORD_ENDSTREAM, recordSeconds, 0, 0);
        return recordSeconds * 1000;
    }
}
