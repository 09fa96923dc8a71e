/*
 * Trust manager that hands each certificate check to the platform's default X.509 trust manager.
 * platformTrustManager builds a new factory on every call and takes the first X509TrustManager it
 * offers, throwing CertificateException if none exists or setup fails. The check methods let that
 * exception propagate, while getAcceptedIssuers turns it into an empty array.
 */
package com.qihoo.jia.image;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements TrustManager, X509TrustManager
{
	private static X509TrustManager platformTrustManager() throws CertificateException
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e)
		{
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		try
		{
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException e)
		{
			return new X509Certificate[0];
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
	{
		platformTrustManager().checkServerTrusted(certs, authType);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException
	{
		platformTrustManager().checkClientTrusted(certs, authType);
	}

}
