/*
 * Hostname verifier that logs a warning on each check and then returns exactly what the default
 * HttpsURLConnection verifier decides.
 */
package com.qihoo.jia.image;

import com.qihoo.jia.util.DebugLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class LoggingHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		DebugLog.warn();
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
