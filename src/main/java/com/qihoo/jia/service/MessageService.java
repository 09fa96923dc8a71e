/*
 * Android service that keeps a push connection open and turns incoming push text into Push
 * objects. onStartCommand builds a client id from the user's usid and starts a PushConnectTask on
 * a new thread. That task stores a PushClient in the static connection field and registers the
 * PushConnectionListener. The listener passes each message through parsePush and then handlePush.
 * When the link drops, the listener calls reconnectLater, which schedules another PushConnectTask
 * 2 seconds later only while the static stopped flag is false. onDestroy sets stopped and closes
 * the connection, so later reconnectLater calls schedule nothing.
 */
package com.qihoo.jia.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.entity.Push;
import com.qihoo.jia.log.LogHelper;
import com.qihoo.jia.network.HttpTransport;
import com.qihoo.jia.push.PushClient;
import com.qihoo.jia.push.PushListener;
import com.qihoo.jia.util.AesCrypto;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.JsonUtil;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送。启动连接。处理推送消息
 *
 */
public class MessageService extends Service {
    public static int pushCounter = 0;
    /**
     * Static, so it is shared by every service instance and every task; false means the service
     * wants a live connection and reconnects are allowed.
     */
    static boolean stopped = true;
    static boolean connecting = false;//是否开始连接推送 服务器
    static PushClient connection = null;//连接类
    String clientId = "";
    ConnectivityManager connectivityManager;
    /**
     * Built when the instance is created and handed to every PushClient this service connects, so
     * callbacks can reach the service's fields.
     */
    PushListener connectionListener = new PushConnectionListener(this);

    //处理推送消息
    static void handlePush(Push push) {
        // Pushes are acted on only while a user id is set; without one they are dropped silently.
        if (!TextUtils.isEmpty(Qihoo360Camera.getUserToken().getUid())) {
            int type = push.type;
            switch (type) {
                // Only type 4 pushes that carry a taskid are delivered; the outer sn is copied
                // into the value first, so the delivered object names its device.
                case 4:
                    if (push.value.taskid != null) {
                        push.value.sn = push.sn;
                        HttpTransport.deliverPush(push.value);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static boolean isRunning() {
        return !stopped;
    }
    //解析推送消息
    static Push parsePush(String content) {
        // With no push key, nothing can be decrypted, so every message is rejected and the caller
        // skips it.
        if (TextUtils.isEmpty(Qihoo360Camera.getUserToken().getPushKey())) {
            return null;
        }

        int type = 0;
        // Text missing any one of the three plain-JSON keys is taken to be encrypted: for example,
        // text containing "type" and "value" but no "createtime" goes to AES decryption.
        if (!content.contains("type") || !content.contains("createtime") || !content.contains("value")) {
            type = 1;
        }

        String decryptResult;
        JSONObject json = null;

        if (type == 1) {
            try {
                DebugLog.debug();
                decryptResult = AesCrypto.decryptBase64(Qihoo360Camera.getUserToken().getPushKey(), content);
            } catch (Exception e) {
                e.printStackTrace();
                if (Qihoo360Camera.getQihooCallback() != null) {
                    Qihoo360Camera.getQihooCallback().onErrorMsg(10000, "Decrypt push data failed!");
                }

                LogHelper.getInstance().logRecord("sn", "taskid", LogHelper.TYPE_4, 0, 0, "push decrypt failed!");
                //解密失败时按原内容继续解析
                decryptResult = content;
            }
        } else {
            decryptResult = content;
        }

        DebugLog.debug();
        Push push = null;
        try {
            json = new JSONObject(decryptResult);
            // statusCode 200 is added to the JSON before conversion, so the resulting Push looks
            // like a successful response to JsonUtil.
            json.put("statusCode", 200);
            push = JsonUtil.fromJson(Push.class, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the text, decrypted or not, is not valid JSON; the listener logs this and
        // moves on to the next message.
        return push;
    }

    //服务未停止时，2秒后重新连接推送服务
    static void reconnectLater(MessageService service) {
        if (!stopped) {//MessageService 服务开启
            DebugLog.verbose();
            // A new Timer is created for each reconnect, and the task runs on that Timer's thread.
            new Timer().schedule(new PushConnectTask(service), 2000L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays true until onStartCommand starts a connection, so reconnectLater does nothing
        // before then.
        stopped = true;
        connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        DebugLog.info();
    }

    @Override
    public void onDestroy() {
        DebugLog.verbose();
        stopped = true;
        if (connection != null) {
            connection.close();
            connection = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.verbose();
        String usid = Qihoo360Camera.getUserToken().getUsid();
        DebugLog.verbose();
        if (usid != null) {
            // clientId is the usid plus a fixed suffix; PushConnectTask reads it when it builds
            // the PushClient.
            clientId = usid + "@YOUR_APP_ID";
            // A second start command while connected, or after stopped has been cleared, does not
            // start a second connect thread.
            if (stopped && (connection == null || !connection.isConnected())) {
                DebugLog.verbose();
                stopped = false;
                //在新线程中连接推送服务
                new Thread(new PushConnectTask(this)).start();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; intent is not
        // used here, so a null intent on restart makes no difference.
        return Service.START_STICKY;
    }
}
