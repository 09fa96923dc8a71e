/*
 * Drives live or playback viewing of one camera. resume and open ask the play endpoint for a relay
 * on a private pool thread, map the reply to a PlayerStatus, and hand a usable relay to
 * PlayerControl.setRelay. setStatus stores the status and informs the listener, except for
 * RETRYCONNECTING, which is never stored and triggers a fresh open instead. stop closes the
 * session and parks the status in BACKGROUNDPLAY or BACKGROUNDSTOP; separate commands poll the
 * record index every 60 s and fetch relays for a chosen time, posting the results as notices.
 */
package com.qihoo.jia.manager;

import android.text.TextUtils;

import com.qihoo.jia.R;
import com.qihoo.jia.core.task.bus.DispatchTask;
import com.qihoo.jia.core.task.bus.Dispatcher;
import com.qihoo.jia.core.task.runner.NamedThreadFactory;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.PushValues;
import com.qihoo.jia.entity.Relay;
import com.qihoo.jia.entity.SDRecordData;
import com.qihoo.jia.log.LogHelper;
import com.qihoo.jia.network.RequestManager;
import com.qihoo.jia.play.jinbase.JPlayer;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DateUtil;
import com.qihoo.jia.util.DebugLog;

import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class RealTimePlayer extends Dispatcher {
    private Camera camera;
    public String sn;
    /**
     * Starts true; disable clears it and release sets it back.
     */
    private boolean enabled;
    public PlayerControl playerControl;
    public VoiceTalker voiceTalker;
    /**
     * Starts as UNKNOWN and changes only through setStatus.
     */
    private PlayerStatus status;
    /**
     * Set to OPEN when a relay is handed to PlayerControl and to CLOSE during stop; also used as
     * the monitor for those two steps.
     */
    private ToggleState commandStatus;
    private JPlayer player;
    private StatusListener listener;
    /**
     * Must be set before opening in playback mode, since dispatch reads the position from it.
     */
    private PositionProvider positionProvider;
    /**
     * Loop flag for "get_record_list_poll"; once cleared, the loop ends after its current 60 s
     * sleep.
     */
    private boolean polling;
    private String threadName;
    /**
     * Guards the static instance in setInstance and getInstance.
     */
    private static Object lock = new Object();
    private static RealTimePlayer instance;

    /**
     * Creates one JPlayer shared by the PlayerControl and the VoiceTalker, and registers this
     * instance's own pool.
     */
    public RealTimePlayer(Camera camera) {
        this.enabled = true;
        this.camera = camera;
        this.sn = this.camera.getSN();
        this.player = new JPlayer();
        this.playerControl = new PlayerControl(this.sn, camera, this.player);
        this.voiceTalker = new VoiceTalker(this.player);
        this.status = PlayerStatus.UNKNOWN;
        this.commandStatus = ToggleState.NONE;
        this.threadName = "RealTimePlayer-pool-worker-high-priority-" + DateUtil.now();
        this.runner.addPool(this.threadName, Executors.newCachedThreadPool(new NamedThreadFactory(this.threadName)));
    }

    /**
     * Repeating the current status is ignored, so the listener never hears the same status twice
     * in a row. RETRYCONNECTING is not stored: talk stops, playback stops if a session is open, a
     * record is logged, and open() moves the status to MASTERCONNECTING and queues a new request.
     */
    void setStatus(PlayerStatus status, String msg) {
        if (status != this.status) {
            DebugLog.e();
            if (status == PlayerStatus.RETRYCONNECTING) {
                this.voiceTalker.stop();
                if (hasActiveSession()) {
                    this.playerControl.stopPlayback();
                }

                LogHelper.getInstance().accumulateRecord(this.sn, this.playerControl.sessionId, LogHelper.TYPE_3, LogHelper.LEVEL_5);
                open();
            } else {
                this.status = status;
                DebugLog.e();
                if (this.listener != null) {
                    this.listener.onStatusChanged(status, msg);
                }
            }
        }
    }

    public static void setInstance(RealTimePlayer real) {
        synchronized (lock) {
            instance = real;
        }
    }

    public static RealTimePlayer getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Stops whichever player was registered; does nothing when none is.
     */
    public static void stopActive() {
        if (instance != null) {
            instance.stop();
        }
    }

    /**
     * The status must be MASTERCONNECTING before the task runs, because dispatch discards the
     * reply if the status has changed by then, for example after a stop.
     */
    private void open() {
        setStatus(PlayerStatus.MASTERCONNECTING, null);
        runner.submit(threadName, new DispatchTask(this, "open_real_time"));
    }

    private boolean hasActiveSession() {
        return this.playerControl.getHandle() != 0;
    }

    /**
     * Blocks on postAndWaitPush; only errorCode 0 posts a notice carrying the parsed SDRecordData,
     * and any other reply is dropped without notice.
     */
    private void getRecordList() {
        DebugLog.e();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("sn", this.sn);
        param.put("sn_token", this.camera.getSnToken());
        param.put("command", "getRecordIndex");
        PushValues push = RequestManager.getSslInstance().postAndWaitPush(param, "%DEFAULT_DOMAIN%/busiApp/cmd", PushValues.class);
        if (push.getErrorCode() == 0) {
            postNotice(590086145, new Object[]{push.getData(SDRecordData.class)});
        }
    }

    public final void setRecordTime(long time) {
        runner.submit(threadName, new DispatchTask(this, "set_record_time", time));
    }

    /**
     * A non-null listener also receives PlayerControl's status changes through a forwarder; null
     * detaches both.
     */
    public final void setListener(StatusListener listener) {
        this.listener = listener;
        if (listener != null) {
            this.playerControl.setStatusListener(new PlayerStatusForwarder(this));
        } else {
            this.playerControl.setStatusListener(null);
        }
        DebugLog.e();
    }

    public final void setPositionProvider(PositionProvider provider) {
        this.positionProvider = provider;
    }

    @Override
    protected final void dispatch(String command, Object... args) {
        if ("open_real_time".equals(command)) {
            String errorMsg = AppContext.context.getString(R.string.error_unknown);
            DebugLog.e();
            // Each open gets a new session id, used to tag the log records for this attempt.
            this.playerControl.sessionId = UUID.randomUUID().toString();
            TreeMap<String, String> param = new TreeMap<>();
            param.put("sn", this.camera.getSN());
            param.put("sn_token", this.camera.getSnToken());
            // In playback mode, the request carries the position in whole seconds, so 125500 ms becomes
            // "125". positionProvider must be set by then.
            if (this.playerControl.isPlaybackMode()) {
                param.put("timePoint", String.valueOf(this.positionProvider.getPosition() / 1000L));
            }

            LogHelper.getInstance().accumulateRecord(this.sn, this.playerControl.sessionId, LogHelper.TYPE_3, LogHelper.LEVEL_1);
            Relay relay = RequestManager.getSslInstance().post(param, "%DEFAULT_DOMAIN%/busiApp/play", Relay.class);
            LogHelper.getInstance().accumulateRecord(this.sn, this.playerControl.sessionId, LogHelper.TYPE_3, LogHelper.LEVEL_2);
            // Stays -4 when no reply was parsed; -6 overrides any code when sig or playKey is
            // missing, so even errorCode 0 then counts as a failure.
            int code = -4;
            if (relay != null) {
                code = relay.getErrorCode();
                if (code != 0) {
                    errorMsg = relay.getErrorMsg();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = AppContext.context.getString(R.string.video_player_http_error);
                        DebugLog.e();
                    }
                }
                if (relay.getSig() == null || relay.getPlayKey() == null) {
                    code = -6;
                }
            }

            // The reply only counts if no other status was set while the request was in flight.
            if (this.status == PlayerStatus.MASTERCONNECTING) {
                if (code != 0) {
                    try {
                        // Waits one second before reporting a failure.
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    if (hasActiveSession()) {
                        this.playerControl.stopRecordIfRecording();
                    }

                    // 441 is reported as the camera being offline; every other non-zero code as a
                    // master disconnect.
                    if (code == 441) {
                        setStatus(PlayerStatus.CAMERAOFFLINE, errorMsg);
                    } else {
                        setStatus(PlayerStatus.MASTERDISCONNECT, errorMsg);
                    }
                } else {
                    setStatus(PlayerStatus.RELAYCONNECTING, null);
                    synchronized (this.commandStatus) {

                        this.commandStatus = ToggleState.OPEN;
                        DebugLog.e();
                        this.playerControl.setRelay(relay);
                    }
                }
            }
        } else if ("get_record_list_poll".equals(command)) {
            // Occupies one pool thread until polling is cleared, fetching the record list once per
            // minute.
            while (this.polling) {
                try {
                    getRecordList();
                    Thread.sleep(60000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        } else if ("get_record_list".equals(command)) {
            getRecordList();
        } else if ("set_record_time".equals(command)) {
            long time = Long.parseLong(args[0].toString());
            TreeMap<String, String> param = new TreeMap<>();
            param.put("sn", this.sn);
            param.put("taskid", UUID.randomUUID().toString());
            param.put("sn_token", this.camera.getSnToken());
            // The time in ms is sent as whole seconds, and every request gets a new taskid.
            param.put("timePoint", String.valueOf(time / 1000L));
            Relay relay = RequestManager.getSslInstance().post(param, "%DEFAULT_DOMAIN%/busiApp/play", Relay.class);
            // A signature differing from the current session's relay only logs a warning; the new
            // relay is posted either way.
            if (this.playerControl.relay != null && !TextUtils.equals(relay.getSig(), this.playerControl.relay.getSig())) {
                DebugLog.warn();
            }

            postNotice(590086146, new Object[]{relay});
        }

    }

    /**
     * Reports whether a quality change sent through PlayerControl is still waiting for the
     * camera's answer.
     */
    public final boolean isSwitchingQuality() {
        return this.playerControl.switchingQuality;
    }

    /** 摄像机已报告切换后的画质 */
    public final void applyQualitySwitch() {
        this.playerControl.switchingQuality = false;
    }

    public final PlayerStatus getStatus() {
        return this.status;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final String getTitle() {
        return this.camera.getTitle();
    }

    /**
     * Reopens from every status except RELAYCONNECTING, RELAYWAITING, PLAYING and PLAYWATTING, so
     * a stream already connecting to or playing on a relay is left alone.
     */
    public final void resume() {
        if (this.status == PlayerStatus.UNKNOWN) {
            open();
        } else if (this.status == PlayerStatus.BACKGROUNDPLAY) {
            open();
        } else if (!this.status.equals(PlayerStatus.RELAYCONNECTING) && !this.status.equals(PlayerStatus.RELAYWAITING) && !this.status.equals(PlayerStatus.PLAYING) && !this.status.equals(PlayerStatus.PLAYWATTING)) {
            open();
        }

    }

    /**
     * Acts only when no instance is registered or this one is. Playback is muted first and the
     * session closed if one is open; a status of MASTERCONNECTING, RELAYCONNECTING, RELAYWAITING,
     * PLAYING or PLAYWATTING becomes BACKGROUNDPLAY, and any other becomes BACKGROUNDSTOP.
     */
    public final void stop() {
        DebugLog.e();
        if (getInstance() == null || getInstance().equals(this)) {
            DebugLog.e();
            this.voiceTalker.stop();

            if (this.playerControl != null) {
                this.playerControl.mute();
            }
            if (hasActiveSession()) {
                synchronized (this.commandStatus) {
                    commandStatus = ToggleState.CLOSE;
                    DebugLog.e();
                }
                synchronized (this.commandStatus) {
                    DebugLog.e();
                    if (commandStatus == ToggleState.CLOSE) {
                        this.playerControl.close();
                    }
                }
            }

            LogHelper.getInstance().accumulateRecord(this.sn, this.playerControl.sessionId, LogHelper.TYPE_3, LogHelper.LEVEL_5);
            if (!this.status.equals(PlayerStatus.MASTERCONNECTING) && !this.status.equals(PlayerStatus.RELAYCONNECTING) && !this.status.equals(PlayerStatus.RELAYWAITING) && !this.status.equals(PlayerStatus.PLAYING) && !this.status.equals(PlayerStatus.PLAYWATTING)) {
                setStatus(PlayerStatus.BACKGROUNDSTOP, "");
            } else {
                setStatus(PlayerStatus.BACKGROUNDPLAY, "");
            }
        }

    }

    /**
     * The flag check keeps a second poll loop from being queued while one runs.
     */
    public final void startPolling() {
        if (!this.polling) {
            this.polling = true;
            runner.submit(threadName, new DispatchTask(this, "get_record_list_poll"));
        }

    }

    public final void fetchRecordListNow() {
        runner.submit(threadName, new DispatchTask(this, "get_record_list"));
    }

    public final boolean isPolling() {
        return this.polling;
    }

    /**
     * Drops polling, the position provider and the listeners and resets the control and voice
     * talker, but does not close the session; enabled is set back to true.
     */
    public final void release() {
        this.polling = false;
        this.positionProvider = null;
        this.setListener(null);
        this.playerControl.reset();
        this.voiceTalker.reset();
        this.enabled = true;
        DebugLog.e();
    }

    /**
     * Connection and playback states reported through setStatus.
     */
    public enum PlayerStatus {
        UNKNOWN,

        MASTERCONNECTING,

        RETRYCONNECTING,

        CAMERAOFFLINE,

        MASTERDISCONNECT,

        RELAYCONNECTING,

        RELAYWAITING,

        RELAYDISCONNECT,

        PLAYING,

        PLAYWATTING,

        INTERRUPT,

        BACKGROUNDPLAY,

        BACKGROUNDSTOP,

        PLAYBACKOVER,

        SOFT_SWITCH_OFF
    }
}
