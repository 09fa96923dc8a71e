/*
 * Stand-in of the Baidu push service and its servers, inside the JVM: startWork binds an app to a channel id;
 * a sender in the same JVM (the school server's stand-in, given the channel id the app registered with it)
 * delivers a message to that channel, which reaches the app's PushMessageReceiver on the app's main thread.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PushChannels {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	private static final AtomicLong sNextChannel = new AtomicLong(3600000000000000000L);

	/** channel id -> the bound app */
	private static final Map<String, Context> sChannels = new ConcurrentHashMap<String, Context>();

	/** package name -> its channel id, so that a restarted app keeps its channel */
	private static final Map<String, String> sPackages = new ConcurrentHashMap<String, String>();

	static void bind(Context app, String apiKey) {
		String channelId = sPackages.get(app.getPackageName());
		if (channelId == null) {
			channelId = String.valueOf(sNextChannel.incrementAndGet());
			sPackages.put(app.getPackageName(), channelId);
		}
		sChannels.put(channelId, app);
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(app.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", apiKey == null ? 30602 : 0);
		intent.putExtra("app_id", apiKey);
		intent.putExtra("user_id", channelId);
		intent.putExtra("channel_id", channelId);
		intent.putExtra("request_id", String.valueOf(System.nanoTime()));
		deliver(app, intent);
	}

	/**
	 * Sends a message to the app bound to channelId; false when no app is bound to it.
	 */
	public static boolean send(String channelId, String message) {
		Context app = channelId == null ? null : sChannels.get(channelId);
		if (app == null) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE).setPackage(app.getPackageName());
		intent.putExtra("message_string", message);
		deliver(app, intent);
		return true;
	}

	private static void deliver(final Context app, final Intent intent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(intent);
			}
		});
	}
}
