/*
 * Stand-in of the camera cloud (https://%DEFAULT_DOMAIN%/busiApp/...): HTTPS on loopback with the
 * certificate kept in stubs/camera-cloud.p12 (its certificate is the app's pinned asset). It checks
 * each form POST's sig as RequestManager makes it and the usid of the school's camera account,
 * finds the camera by sn and sn_token in stubs/cameras.json, and answers /busiApp/play with a relay (441 when the camera is offline) and
 * /busiApp/getSongList (the camera's children's songs), /busiApp/cmd getRecordIndex, setDevice and
 * playurl (play, pause, resume or query what the camera plays); the results of getRecordIndex and playurl go
 * to the account as type-4 pushes with the same taskid, encrypted with the account's pushKey.
 */
package com.qihoo.jia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CameraCloud {
    /** The SDK key of each app id the cloud serves; the app registers as YOUR_APP_ID. */
    static final Map<String, String> APP_KEYS = Map.of("YOUR_APP_ID", "YOUR_APP_SDK_KEY");

    private final HttpsServer server;
    private final PushServer push;
    private final Map<String, JsonObject> camerasBySn = new ConcurrentHashMap<>();
    /** The school's camera account, which all its cameras belong to: usid and pushKey. */
    private final JsonObject account;
    /** Per camera, the recorded time (ms) its SD playback was last opened or sought at, and when. */
    private static final Map<String, long[]> playbacks = new ConcurrentHashMap<>();
    /** The relay sessions that play the SD card rather than live video. */
    private static final Set<String> playbackRelays = ConcurrentHashMap.newKeySet();

    public CameraCloud(String keyStorePath, char[] password, String camerasPath, PushServer push) throws Exception {
        this.push = push;
        account = JsonParser.parseReader(new FileReader(camerasPath, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement camera : account.getAsJsonArray("cameras")) {
            camerasBySn.put(camera.getAsJsonObject().get("sn").getAsString(), camera.getAsJsonObject());
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/busiApp/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A camera's value as the cloud keeps it (e.g. "resolution" after setDevice), or null. */
    public String setting(String sn, String key) {
        JsonObject camera = camerasBySn.get(sn);
        return camera == null || !camera.has(key) ? null : camera.get(key).getAsString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject pushValue = new JsonObject();
        JsonObject answer = answer(exchange.getRequestURI().getPath(), form, pushValue);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (pushValue.size() > 0) {
            pushResult(form, pushValue);
        }
    }

    /** The reply head; a command answered by push fills pushValue. */
    private JsonObject answer(String path, Map<String, String> form, JsonObject pushValue) {
        String sdkKey = APP_KEYS.get(form.get("app_id"));
        if (sdkKey == null || !sign(form, sdkKey).equals(form.get("sig"))) {
            return error(401, "sig error");
        }
        JsonObject camera = camerasBySn.get(String.valueOf(form.get("sn")));
        if (camera == null || !camera.get("sntoken").getAsString().equals(form.get("sn_token"))
                || !account.get("usid").getAsString().equals(form.get("usid"))) {
            return error(403, "sn_token invalid");
        }
        if (!camera.get("online").getAsBoolean()) {
            return error(441, "摄像机已离线");
        }
        if (path.equals("/busiApp/play")) {
            // record playback opens or seeks at timePoint (seconds): it must fall in a recorded span
            if (form.get("timePoint") != null && !recorded(camera, Long.parseLong(form.get("timePoint")))) {
                return error(404, "该时间没有录像");
            }
            String relayId = UUID.randomUUID().toString();
            if (form.get("timePoint") != null) {
                playbacks.put(form.get("sn"), new long[]{Long.parseLong(form.get("timePoint")) * 1000, System.currentTimeMillis()});
                playbackRelays.add(relayId);
            }
            JsonObject relay = error(0, "");
            relay.addProperty("relayId", relayId);
            relay.addProperty("playKey", md5(form.get("sn") + form.get("taskid")));
            relay.addProperty("sig", md5(sdkKey + form.get("taskid")));
            JsonArray relays = new JsonArray();
            relays.add("localhost:" + port());
            relay.add("relay", relays);
            return relay;
        }
        if (path.equals("/busiApp/getSongList")) {
            JsonObject list = error(0, "");
            list.add("data", camera.get("songs"));
            return list;
        }
        if (!path.equals("/busiApp/cmd")) {
            return error(404, "unknown path");
        }
        String command = String.valueOf(form.get("command"));
        switch (command) {
            case "getRecordIndex": {
                long now = System.currentTimeMillis() / 1000;
                JsonArray index = new JsonArray();
                for (JsonElement r : camera.getAsJsonArray("records")) {
                    JsonObject record = new JsonObject();
                    record.addProperty("from", now + r.getAsJsonObject().get("from").getAsLong());
                    record.addProperty("to", now + r.getAsJsonObject().get("to").getAsLong());
                    index.add(record);
                }
                JsonObject data = new JsonObject();
                data.add("index", index);
                data.add("sdFreeMB", camera.get("sdFreeMB"));
                data.add("sdTotalMB", camera.get("sdTotalMB"));
                data.addProperty("sdError", 0);
                pushValue.add("data", data);
                break;
            }
            case "setDevice":
                camera.addProperty(form.get("key"), form.get("value"));
                return error(0, "");
            case "playurl": {
                // state 1 plays url, 2 pauses, 3 resumes; isquery=1 only asks what the camera plays
                if (!"1".equals(form.get("isquery"))) {
                    camera.addProperty("playurl", form.get("url"));
                    camera.addProperty("playMd5", form.get("fileMd5"));
                    camera.addProperty("playState", "2".equals(form.get("state")) ? 2 : 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("state", camera.has("playState") ? camera.get("playState").getAsInt() : 4);
                data.addProperty("url", camera.has("playurl") ? camera.get("playurl").getAsString() : "");
                data.addProperty("md5", camera.has("playMd5") ? camera.get("playMd5").getAsString() : "");
                data.addProperty("isquery", "1".equals(form.get("isquery")) ? 1 : 0);
                pushValue.add("data", data);
                break;
            }
            default:
                return error(404, "unknown command");
        }
        pushValue.addProperty("taskid", form.get("taskid"));
        pushValue.addProperty("errorCode", 0);
        pushValue.addProperty("command", command);
        return error(0, "");
    }

    /** Where an SD playback session of the camera is now (ms of recorded time), or null for live video. */
    static Long playbackTime(String sn, String relayId) {
        long[] playback = sn == null ? null : playbacks.get(sn);
        return playback == null || !playbackRelays.contains(relayId) ? null
                : playback[0] + System.currentTimeMillis() - playback[1];
    }

    /** The camera's spans are kept relative to now, as getRecordIndex reports them. */
    private static boolean recorded(JsonObject camera, long timePoint) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement r : camera.getAsJsonArray("records")) {
            if (now + r.getAsJsonObject().get("from").getAsLong() <= timePoint
                    && timePoint <= now + r.getAsJsonObject().get("to").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private void pushResult(Map<String, String> form, JsonObject value) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 4);
        message.addProperty("createtime", System.currentTimeMillis() / 1000);
        message.addProperty("sn", form.get("sn"));
        message.add("value", value);
        push.send(form.get("usid"), encrypt(account.get("pushKey").getAsString(), message.toString()));
    }

    private static JsonObject error(int code, String message) {
        JsonObject head = new JsonObject();
        head.addProperty("errorCode", code);
        head.addProperty("errorMsg", message);
        return head;
    }

    /** RequestManager's signature: sorted non-empty k=v pairs but sig, joined by &, then the SDK key. */
    static String sign(Map<String, String> form, String sdkKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sig") && !e.getKey().isEmpty() && e.getValue() != null && !e.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(text.append(sdkKey).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5 with the 16-byte push key as key and IV, Base64: what MessageService decrypts. */
    private static String encrypt(String pushKey, String text) {
        try {
            byte[] key = pushKey.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
