/*
 * Runs HTTP GETs and form-encoded POSTs through an Apache HttpClient and maps each response onto a
 * Head subclass with Gson. Failures become negative error codes on a Head instead of exceptions.
 * The constructor picks one of two setups: plain http plus default https, or https only, trusting
 * one certificate bundled in assets. postAndWaitPush parks a placeholder Head under the request's
 * taskid in a static map, posts, then polls for up to 30 seconds until deliverPush swaps in a
 * pushed Head with that taskid. Checked exceptions are rethrown unchecked through sneakyThrow.
 */
package com.qihoo.jia.network;

import android.net.Proxy;
import android.text.TextUtils;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.Head;
import com.qihoo.jia.log.LogHelper;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的说明:Http实际去请求网络
 */
public final class HttpTransport {
    protected String userAgent;
    protected DefaultHttpClient httpClient;
    /**
     * Static, so pushes reach waiters on every instance. A placeholder keeps a null taskid until
     * deliverPush replaces it.
     */
    private static ConcurrentHashMap<String, Head> pendingResponses = new ConcurrentHashMap<String, Head>(); //用于请求接口唯一标识 存储推送接口返回内容;
    private final boolean useHttps;
    public HttpTransport(final boolean ishttps, final String useragent) {
        try {
            useHttps = ishttps;
            if (!ishttps) {
                userAgent = useragent;
                // Both schemes use HttpClient's default socket factories, so https here relies on
                // the platform's usual certificate checks.
                final SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                final HttpParams httpParams = createHttpParams();
                // With redirects off, a 3xx reply reaches executeAndParse as a non-200 status
                // rather than being followed.
                HttpClientParams.setRedirecting(httpParams, false);
                final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, registry);
                httpClient = new DefaultHttpClient(manager, httpParams);
            } else {
                userAgent = useragent;
                final InputStream is = AppContext.context.getAssets().open("wildcard.jia.360.cn_bundle.crt");
                final java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");
                final Certificate cert = cf.generateCertificate(is);
                // The return value is unused; an expired or not-yet-valid certificate throws and
                // makes construction fail.
                checkCertificateValid(new Date(), cert);
                final KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with nulls creates an empty key store, which must happen before
                // setCertificateEntry can be called.
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", cert);
                final SchemeRegistry registry = new SchemeRegistry();
                final KeyStoreSocketFactory keyStoreFactory = new KeyStoreSocketFactory(trusted);
                // Only https is registered, and buildPost rewrites every POST URL to https for
                // this instance.
                registry.register(new Scheme("https", keyStoreFactory, 443));
                final HttpParams httpParams = createHttpParams();
                HttpClientParams.setRedirecting(httpParams, false);
                final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, registry);
                httpClient = new DefaultHttpClient(manager, httpParams);
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Gets its result in one of three ways. A 200 reply has its JSON body parsed into cls. Any
     * other status gives a fresh cls with that status and error -1. A thrown exception gives a
     * fresh cls with an error code chosen by exception type; code stays -1 if the failure came
     * before a status was read.
     */
    private <T extends Head> T executeAndParse(final HttpRequestBase request, final Class<? extends T> cls) {
        try {
            T head = null;
            int code = -1;
            try {
                request.containsHeader("Cookie");
                DebugLog.log();
                final HttpResponse httpResponse = execute(request);
                code = httpResponse.getStatusLine().getStatusCode();
                switch (code) {
                    case 200: {
                        final String json = EntityUtils.toString(httpResponse.getEntity());
                        DebugLog.log();
                        final JSONObject jsonObject = new JSONObject(json);
                        // Adds statusCode 200 to the JSON before Gson maps it, so parsed results
                        // carry the status like error results do.
                        jsonObject.put("statusCode", 200);
                        head = JsonUtil.gson.fromJson(jsonObject.toString(), cls);
                        break;
                    }
                    default: {
                        // Reading off the body lets the pooled connection be reused by
                        // ThreadSafeClientConnManager.
                        httpResponse.getEntity().consumeContent();
                        head = cls.newInstance();
                        head.setStatusCode(code);
                        head.setErrorCode(-1);
                        head.setErrorMsg(AppContext.context.getString(R.string.req_exception));
                        DebugLog.log();
                        break;
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                head = cls.newInstance();
                head.setStatusCode(code);
                int errorcode = -1;
                // Order matters: UnsupportedEncodingException and SSLException are IOException
                // subclasses, so they must be tested before IOException. A socket timeout, for
                // example, falls through to -4. Unlisted types keep -1.
                if (e instanceof JSONException) {
                    errorcode = -2;
                } else if (e instanceof UnsupportedEncodingException) {
                    errorcode = -3;
                } else if (e instanceof SSLException) {
                    errorcode = -8;
                } else if (e instanceof IOException) {
                    errorcode = -4;
                } else if (e instanceof IllegalStateException) {
                    // Gives -9 when on a proxy network with a default proxy host set, otherwise
                    // -10.
                    errorcode = AppContext.isProxyNetwork(AppContext.context) && !TextUtils.isEmpty(Proxy.getDefaultHost()) ? -9 : -10;
                }
                head.setErrorCode(errorcode);
                head.setErrorMsg(AppContext.context.getString(R.string.error_toast_no_net));
                LogHelper.getInstance().logException(e);
            }
            return head;
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Aborting on IOException releases the connection back to the manager before the exception is
     * rethrown.
     */
    private HttpResponse execute(final HttpRequestBase requestBase) {
        try {
            try {
                return httpClient.execute(requestBase);
            } catch (final IOException e) {
                requestBase.abort();
                throw e;
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private HttpPost buildPost(String url, final Map<String, String> params) {
        if (url.startsWith("https://")) {
            url = url.substring(8, url.length());
        } else if (url.startsWith("http://")) {
            url = url.substring(7, url.length());
        }
        final String baseUrl;
        if (useHttps) {
            baseUrl = "https://" + url.replace("%DEFAULT_DOMAIN%", DomainConfig.defaultDomain);
        } else {
            baseUrl = "http://" + url.replace("%DEFAULT_DOMAIN%", DomainConfig.defaultDomain);
        }
        final HttpPost httpPost = new HttpPost(baseUrl);
        httpPost.addHeader("User-Agent", userAgent);
        DebugLog.log();
        try {
            final List<NameValuePair> rqparams = new ArrayList<NameValuePair>();
            for (final String key : params.keySet()) {
                rqparams.add(new BasicNameValuePair(key, params.get(key)));
            }
            final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(rqparams);
            entity.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(entity);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpPost;
    }

    /**
     * Turns off stale-connection checks, sets 30-second connect and read timeouts, and uses an 8
     * KB socket buffer.
     */
    private static HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    /**
     * The URL is used as given, with no scheme rewrite, domain substitution or User-Agent header.
     */
    public final <T extends Head> T get(final String url, final Class<? extends T> cls) {
        return executeAndParse(new HttpGet(url), cls);
    }

    public final <T extends Head> T post(final String url, final Map<String, String> params, final Class<? extends T> cls) {
        return executeAndParse(buildPost(url, params), cls);
    }

    /**
     * params must hold "taskid", since a null key makes ConcurrentHashMap.put throw
     * NullPointerException. The placeholder must be registered before posting so that a push
     * arriving mid-request is kept rather than dropped by deliverPush.
     */
    public final <T extends Head> T postAndWaitPush(final String url, final Map<String, String> params, final Class<? extends T> cls) throws IllegalAccessException, InstantiationException {
        Head head = cls.newInstance(); //先传入一个空对象 之后用于判断是否收到了推送
        String taskid = params.get("taskid");
        pendingResponses.put(taskid, head);
        String sn = null;
        if (params.containsKey("sn")) {
            sn = params.get("sn");
        }
        LogHelper.getInstance().accumulateRecord(sn, taskid, LogHelper.TYPE_2, LogHelper.LEVEL_1);
        head = post(url, params, cls);
        LogHelper.getInstance().accumulateRecord(sn, taskid, LogHelper.TYPE_2, LogHelper.LEVEL_2);
        // Even when the POST failed, a push may already have arrived; if so the pushed Head is
        // returned with status 200.
        if (head.getErrorCode() != 0) {
            if (pendingResponses.get(taskid).taskid == null) {//请求失败则没必要继续等待推送
                DebugLog.log();
                pendingResponses.remove(taskid);
            } else {
                DebugLog.log();
                head = pendingResponses.get(taskid);
                head.setStatusCode(200);
                pendingResponses.remove(taskid);
            }
        } else {
            DebugLog.log();
            long start = System.currentTimeMillis();
            // Polls continuously until the entry gains a taskid or 30000 ms pass since the POST
            // returned.
            while (pendingResponses.get(taskid).taskid == null) {
                if (System.currentTimeMillis() - start < 30000L) {
                    continue;
                } else {
                    break;
                }
            }
            if (pendingResponses.get(taskid).taskid != null) {//等待30秒内到达
                DebugLog.log();
                head = pendingResponses.get(taskid);
                head.setStatusCode(200);
                pendingResponses.remove(taskid);
            } else {//推送等待超时
                DebugLog.log();
                // On timeout a fresh cls is returned with status 408 and error -14, and the entry
                // is removed.
                head = cls.newInstance();
                head.setStatusCode(408);
                pendingResponses.remove(taskid);
                head.setErrorCode(-14);
                head.setErrorMsg("等待异步推送超时");
            }
        }
        return (T) head;
    }

    /**
     * Ignores heads with an empty taskid. It only replaces entries a postAndWaitPush call is still
     * waiting on, so pushes for unknown or finished tasks are dropped.
     */
    public static void deliverPush(final Head head) {
        String taskid = head.taskid;
        if (TextUtils.isEmpty(taskid)) {
            DebugLog.log();
            return;
        }
        if (pendingResponses.containsKey(taskid)) {
            DebugLog.log();
            pendingResponses.put(taskid, head);
            DebugLog.log();
        } else {
            DebugLog.log();
        }
    }

    /**
     * Returns true or throws. A date outside the validity period, or a certificate that is not
     * X.509, becomes CertificateException.
     */
    private static boolean checkCertificateValid(final Date date, final Certificate cert) {
        try {
            try {
                ((X509Certificate) cert).checkValidity(date);
                return true;
            } catch (final Exception e) {
                throw new CertificateException("连接认证失败！");
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }


    /**
     * Generic erasure lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type lets callers write "throw sneakyThrow(t)" so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
