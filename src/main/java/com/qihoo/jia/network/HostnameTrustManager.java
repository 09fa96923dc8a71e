/*
 * Checks server certificate chains for TLS connections. It rejects an empty chain or auth type,
 * then requires the chain to pass the platform's default X509 trust manager. Only after that does
 * it accept the chain, and only if some certificate's subject name contains "360.cn"; otherwise it
 * throws CertificateException. No issuers are advertised.
 */
package com.qihoo.jia.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;

final class HostnameTrustManager implements X509TrustManager {
    final KeyStoreSocketFactory keyStoreFactory;

    HostnameTrustManager(final KeyStoreSocketFactory factory) {
        keyStoreFactory = factory;
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        // A null or zero-length chain fails here, before the default trust manager is ever built.
        if (!(chain != null && chain.length != 0)) {
            throw new CertificateException("连接认证失败！:chain is empty!");
        }
        if (!(authType != null && authType.length() != 0)) {
            throw new CertificateException("连接认证失败！：authType is empty!");
        }
        // the chain must be valid for the platform's trusted CAs before the subject is checked
        defaultTrustManager().checkServerTrusted(chain, authType);
        // Issuer certificates count as well as the leaf. The test is a plain substring match on
        // the whole DN string, so a subject such as "CN=*.jia.360.cn" passes and the first match
        // returns.
        for (final X509Certificate cert : chain) {
            final Principal subjectDN = cert.getSubjectDN();
            if (subjectDN != null && StringUtils.contains(subjectDN.getName(), "360.cn")) {
                return;
            }
        }
        throw new CertificateException("连接认证失败！:domain error");
    }

    /**
     * Builds a new factory on each check. Initialising it with a null KeyStore makes it use the
     * platform's default trust store, and the first X509 manager it yields is returned. Security
     * exceptions are wrapped so callers only see CertificateException.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (final GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no default trust manager");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
