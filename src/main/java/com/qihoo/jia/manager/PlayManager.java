/*
 * Per-camera song playback state: a shared table hands out one instance per serial number. connect
 * runs one background task that fetches the song list, posts message 2, then asks the camera every
 * two seconds which URL it is playing. It maps that URL to a song and posts message 2 again
 * whenever song or state changes. The handler, camera and task are static, so only one camera is
 * polled at a time; release cancels the task and clears everything.
 */
package com.qihoo.jia.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.PushValues;
import com.qihoo.jia.entity.SoundCmdInfo;
import com.qihoo.jia.entity.SoundInfo;
import com.qihoo.jia.entity.SoundPlayInfo;
import com.qihoo.jia.network.RequestManager;
import com.qihoo.jia.util.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;

/**
 * 儿歌播放管理：每台摄像机一个实例，保存儿歌列表和摄像机当前的播放状态。
 * connect 在后台取儿歌列表，然后定时查询摄像机的播放状态（playurl 查询），状态有变化时向界面 Handler 发消息 2。
 */
public final class PlayManager {

    /**
     * Keyed by camera serial number; accessed only inside the class-locked getInstance and
     * release.
     */
    private static final Map<String, PlayManager> instances = new HashMap<String, PlayManager>();
    /** 儿歌通道是否已连上（列表已取到） */
    public static volatile boolean connected;
    /**
     * Shared by all instances; the latest connect overwrites them and release clears them.
     */
    private static Handler uiHandler;
    private static Camera camera;
    private static Future connectTask;

    /** 1 播放中，2 暂停，4 没有在播放 */
    public volatile int playState = 4;
    public volatile SoundInfo currentSound;
    public volatile SoundPlayInfo soundList;

    private PlayManager() {
    }

    public static synchronized PlayManager getInstance(String sn) {
        PlayManager manager = instances.get(sn);
        if (manager == null) {
            manager = new PlayManager();
            instances.put(sn, manager);
        }
        return manager;
    }

    /**
     * The task reads the static camera and handler when it runs, not the arguments, so it polls
     * whichever camera was stored last.
     */
    public static synchronized Future connect(Handler handler, Camera cam) {
        uiHandler = handler;
        camera = cam;
        connectTask = ExecutorHelper.submit(new Runnable() {
            @Override
            public void run() {
                getInstance(camera.getSN()).poll(uiHandler, camera);
            }
        });
        return connectTask;
    }

    public void reconnect() {
        // Starts a new poll only if an earlier connect stored a camera and handler and no task is
        // pending or running.
        if (camera != null && uiHandler != null && (connectTask == null || connectTask.isDone())) {
            connect(uiHandler, camera);
        }
    }

    public static synchronized void release() {
        if (connectTask != null) {
            // Cancelling with interruption ends the poll loop, either at its interrupt check or
            // through InterruptedException from sleep.
            connectTask.cancel(true);
        }
        connectTask = null;
        connected = false;
        uiHandler = null;
        camera = null;
        // Clearing the table makes the next getInstance build fresh state with no list and
        // playState 4.
        instances.clear();
    }

    private void poll(Handler handler, Camera cam) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("sn", cam.getSN());
        params.put("sn_token", cam.getSnToken());
        SoundPlayInfo list = RequestManager.getSslInstance().post(params, "%DEFAULT_DOMAIN%/busiApp/getSongList", SoundPlayInfo.class);
        // On a failed list request no message is posted and polling never starts.
        if (list.getErrorCode() != 0 || list.data == null) {
            DebugLog.e();
            connected = false;
            return;
        }
        soundList = list;
        connected = true;
        handler.sendEmptyMessage(2);
        // 摄像机也可能被别的手机控制，所以一直查询，直到界面退出取消任务
        while (!Thread.currentThread().isInterrupted() && connected) {
            // Each round may block until the camera's push answer arrives, so rounds are at least
            // two seconds apart.
            queryState(handler, cam);
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends polling at once.
                return;
            }
        }
    }

    private void queryState(Handler handler, Camera cam) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("command", "playurl");
        params.put("isquery", "1");
        params.put("sn", cam.getSN());
        params.put("sn_token", cam.getSnToken());
        PushValues push = RequestManager.getSslInstance().postAndWaitPush(params, "%DEFAULT_DOMAIN%/busiApp/cmd", PushValues.class);
        // A failed query leaves the state unchanged until the next round.
        if (push.getErrorCode() != 0) {
            return;
        }
        SoundCmdInfo cmd = push.getData(SoundCmdInfo.class);
        SoundInfo sound = null;
        if (soundList != null && !TextUtils.isEmpty(cmd.url)) {
            for (SoundInfo info : soundList.data) {
                if (cmd.url.equals(info.getSongUrl())) {
                    sound = info;
                    break;
                }
            }
        }
        // A URL that is empty or not in the list counts as not playing: URL "x" absent from the
        // list with cmd.state 1 gives state 4 and no sound.
        int state = sound == null ? 4 : cmd.state;
        // Sounds are compared by reference, so message 2 goes out only when the matched list entry
        // or the state actually changes.
        if (state != playState || sound != currentSound) {
            currentSound = sound;
            playState = state;
            handler.sendEmptyMessage(2);
        }
    }
}
