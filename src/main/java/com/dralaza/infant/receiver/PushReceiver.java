/*
 * Handles two push-service callbacks. A bind with error code 0 posts the channel id to the server
 * through registTid; other codes are ignored, and the registration reply and any error are both
 * discarded, so nothing here retries a failed registration.
 */
package com.dralaza.infant.receiver;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;

/**
 * 百度推送：绑定成功后把channelId作为tid注册到服务器；收到消息时广播action_receive_push，首页随之刷新。
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		if (errorCode == 0) {
			MainApplication.get().getMoccaApi().registTid(channelId, new Response.Listener<BaseEntity>() {
				@Override
				public void onResponse(BaseEntity response) {
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// The broadcast carries only the action: message and customContentString are not passed
		// on.
		context.sendBroadcast(new Intent("action_receive_push"));
	}
}
