/*
 * Sends a GET to the URL and returns the body as text, decoded in the platform default charset.
 * Any exception, including an error status whose stream can't be read, yields whatever was read so
 * far, and the connection is always disconnected.
 */
package com.qihoo.crypto;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil
{
	public static String httpGet(String szUrl)
	{
		HttpURLConnection connection = null;
		StringBuilder sb = new StringBuilder();
		try
		{
			URL url = new URL(szUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				// readLine strips line terminators, so each line, the last included, gets "\n"
				// appended.
				sb.append(line).append("\n");
			}
			reader.close();
		} catch (OutOfMemoryError out)
		{
			out.printStackTrace();
		} catch (Exception e)
		{
			//ignore
		} finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return sb.toString();
	}
}
