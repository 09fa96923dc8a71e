/*
 * Stand-in of Baidu Cloud Push's PushManager (the SDK is not served by any registry): only startWork, which
 * binds this app to an in-JVM push channel (PushChannels) instead of Baidu's push servers.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/**
	 * Binds the app to a push channel; the bind result reaches the app's PushMessageReceiver.onBind.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		PushChannels.bind(context.getApplicationContext(), apiKey);
	}
}
