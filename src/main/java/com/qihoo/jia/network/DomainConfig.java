package com.qihoo.jia.network;

/**
 * Host (and port) of the camera cloud that %DEFAULT_DOMAIN% stands for. The system property
 * "qihoo.jia.domain" overrides it.
 */
public final class DomainConfig {

    public static String defaultDomain = System.getProperty("qihoo.jia.domain", "api.jia.360.cn");
}
