/*
 * Starts the camera-side stand-ins once per JVM: the push server and the camera cloud on free
 * loopback ports. It points the camera code at them with the system properties "qihoo.jia.domain"
 * (read by DomainConfig), "qihoo.push.host"/"qihoo.push.port" (read by the PushClient stand-in),
 * and makes the JVM trust the cloud's certificate through javax.net.ssl.trustStore.
 * The camera data file is "camera.data" (default stubs/cameras.json).
 */
package com.qihoo.jia.standin;

import com.qihoo.jia.network.DomainConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

public class CameraStandIns {
    private static final String KEY_STORE = "stubs/camera-cloud.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    private static final String CLOUD = "qihoo.jia.cloud";

    /**
     * A camera's value as the running cloud keeps it (e.g. "resolution" after setDevice), or null.
     * The cloud may have been started from another Robolectric sandbox, so it is called by name.
     */
    public static String cloudSetting(String sn, String key) throws Exception {
        Object cloud = System.getProperties().get(CLOUD);
        return (String) cloud.getClass().getMethod("setting", String.class, String.class).invoke(cloud, sn, key);
    }

    public static synchronized void start() {
        try {
            if (System.getProperty("qihoo.push.port") == null) {
                PushServer push = new PushServer();
                CameraCloud cloud = new CameraCloud(KEY_STORE, PASSWORD,
                        System.getProperty("camera.data", "stubs/cameras.json"), push);
                System.getProperties().put(CLOUD, cloud);
                trustCloudCertificate();
                System.setProperty("qihoo.push.host", "localhost");
                System.setProperty("qihoo.push.port", String.valueOf(push.port()));
                System.setProperty("qihoo.jia.domain", "localhost:" + cloud.port());
            }
            DomainConfig.defaultDomain = System.getProperty("qihoo.jia.domain");
        } catch (Exception e) {
            throw new IllegalStateException("camera stand-ins did not start", e);
        }
    }

    /** A trust store holding only the cloud's certificate becomes the JVM's default one. */
    private static void trustCloudCertificate() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("camera-cloud", keys.getCertificate("cloud"));
        File file = File.createTempFile("camera-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
