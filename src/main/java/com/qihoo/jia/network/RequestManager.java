/*
 * Entry point for the SDK's API calls, through two lazily created singletons: one plain http, one
 * https. Each owns an HttpTransport with a fixed user agent. doRequest completes the caller's
 * sorted parameter map with a taskid, user-token identity fields and fixed rt/sdk_v values. It
 * then adds a signature over the key=value string plus the app SDK key, and either posts or waits
 * for a push. Failures come back as Head objects with negative error codes, and nonzero codes are
 * reported to the SDK callback.
 */
package com.qihoo.jia.network;

import android.text.TextUtils;

import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.entity.Head;
import com.qihoo.jia.log.LogHelper;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.SignHelper;

import java.net.ConnectException;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

/**
 * 类的说明:真正干活的地方，及结果处理
 */
public final class RequestManager {
    /**
     * Created on first use by getInstance and getSslInstance respectively.
     */
    private static RequestManager defaultInstance;
    private static RequestManager sslInstance;
    private HttpTransport transport;

    /**
     * A constructor failure leaves the static field null, so the RuntimeException surfaces to the
     * caller of getInstance or getSslInstance.
     */
    private RequestManager(final boolean useHttps) {
        try {
            transport = new HttpTransport(useHttps, "com.qihoo.camerasdk");
        } catch (final Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Http init failed！");
        }
    }

    public static RequestManager getInstance() {
        if (defaultInstance == null) {//确保初始化httpclient时出现问题时可以再次初始化
            defaultInstance = new RequestManager(false);
        }
        return defaultInstance;
    }

    /**
     * Error codes: JSONException -2, NullPointerException -7, ConnectException -11,
     * SSLHandshakeException -8. Other types leave the new instance's default code, and null comes
     * back if cls cannot be instantiated.
     */
    private static <T extends Head> T buildErrorHead(final Exception ex, final Class<? extends T> cls) {
        T head = null;
        try {
            head = cls.newInstance();
            if (ex instanceof JSONException) {
                head.setErrorCode(-2);
            } else if (ex instanceof NullPointerException) {
                head.setErrorCode(-7);
            } else if (ex instanceof ConnectException) {
                head.setErrorCode(-11);
            } else if (ex instanceof SSLHandshakeException) {
                head.setErrorCode(-8);
            }
        } catch (final Exception ee) {
            ee.printStackTrace();
        }
        return head;
    }

    private <T extends Head> T doRequest(final TreeMap<String, String> params, final String requestUrl, final Class<? extends T> cls, final boolean push) {
        T head = null;
        try {
            String taskId;
            // Reusing a caller's taskid keeps it the key postAndWaitPush waits on and the id
            // written to the logs.
            if (!params.containsKey("taskid")) {
                taskId = UUID.randomUUID().toString();
                params.put("taskid", taskId); //同时不会忘掉带taskid
            } else {
                taskId = params.get("taskid");
            }
            if (AppContext.isNetworkAvailable(AppContext.context)) {
                params.put("app_id", Qihoo360Camera.getUserToken().getAppId());
                params.put("uid", Qihoo360Camera.getUserToken().getUid());
                params.put("usid", Qihoo360Camera.getUserToken().getUsid());
                params.put("rt", "2");
                params.put("sdk_v", "1.1");
                // TreeMap iterates keys in ascending order, so the signed string is canonical.
                // Entries with empty keys or values are left out of it but still sent. For
                // example, {b=2, a=1} with SDK key K signs "a=1&b=2K".
                StringBuilder source = new StringBuilder();
                for (String key : params.keySet()) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                        source.append(key)
                                .append("=")
                                .append(params.get(key))
                                .append("&");
                    }
                }
                String sortedparam = source.toString();
                if (sortedparam.endsWith("&")) {//去除最后多余的'&'
                    sortedparam = sortedparam.substring(0, sortedparam.length() - 1);
                }
                sortedparam = new StringBuilder(sortedparam).append(Qihoo360Camera.getUserToken().getAppSdkKey()).toString();
                DebugLog.trace();
                // sig is added after the string is built, so it is never part of its own input.
                params.put("sig", SignHelper.sign(sortedparam));
                String sn = null;
                if (params.containsKey("sn")) {
                    sn = params.get("sn");
                }
                LogHelper.getInstance().accumulateRecord(sn, taskId, LogHelper.TYPE_1, LogHelper.LEVEL_1);
                if (!push) {
                    head = transport.post(requestUrl, params, cls);
                } else {
                    head = transport.postAndWaitPush(requestUrl, params, cls);
                }
                LogHelper.getInstance().accumulateRecord(sn, taskId, LogHelper.TYPE_1, LogHelper.LEVEL_2);
                // Nonzero codes are logged and passed to the SDK callback with an empty message.
                if (head.getErrorCode() != 0) {
                    LogHelper.getInstance().logRecord(sn, taskId, LogHelper.TYPE_4, head.getErrorCode(), 0, null);
                    Qihoo360Camera.getQihooCallback().onErrorMsg(head.getErrorCode(), "");
                }
                // Overwrites the taskid on every returned head, including a pushed one.
                head.taskid = taskId;
            } else {
                head = cls.newInstance();
                head.taskid = taskId;
                head.setErrorCode(-12);
                head.setErrorMsg("网络不可用,请尝试开启手机网络");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            head = buildErrorHead(e, cls);
        }
        return head;
    }

    public static RequestManager getSslInstance() {
        if (sslInstance == null) {
            sslInstance = new RequestManager(true);
        }
        return sslInstance;
    }

    /**
     * Sends the URL unchanged and unsigned; only the network check and error mapping match
     * doRequest.
     */
    public final <T extends Head> T get(final String url, final Class<? extends T> clazz) {
        T head;
        try {
            if (AppContext.isNetworkAvailable(AppContext.context)) {
                final StringBuilder sb = new StringBuilder(url);
                if (!url.contains("?")) {
                    sb.append("?");
                }
                head = transport.get(url, clazz);
            } else {
                head = clazz.newInstance();
                head.setErrorCode(-12);
                head.setErrorMsg("网络不可用,请尝试开启手机网络");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            head = buildErrorHead(e, clazz);
        }
        return head;
    }

    public final <T extends Head> T post(final TreeMap<String, String> map, final String url, final Class<? extends T> cls) {
        return doRequest(map, url, cls, false);
    }

    /**
     * Blocks the calling thread for up to 30 seconds waiting for the push.
     */
    public final <T extends Head> T postAndWaitPush(final TreeMap<String, String> map, final String url, final Class<? extends T> cls) {
        return doRequest(map, url, cls, true);
    }
}
