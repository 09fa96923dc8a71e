/*
 * Static entry point that holds the context, user token, callback and a pending camera, and
 * launches the camera screens. init must run first, since the start methods and destroy use the
 * stored context. The video and record starters check the token result saved by init and report
 * code 10001 through the callback when it failed. Otherwise they store the camera for the launched
 * activity to take with consumeCamera, and start the message service if it isn't running.
 */
package com.qihoo.jia;

import android.content.Context;
import android.content.Intent;

import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.ImageLoaderInit;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.service.MessageService;
import com.qihoo.jia.ui.AddCameraActivity;
import com.qihoo.jia.ui.RecordVideoPlayActivity;
import com.qihoo.jia.ui.VideoPlayActivity;

public class Qihoo360Camera
{

	/**
	 * 功能标志位
	 * 例如:
	 * 只需要接口4的功能:Qihoo360Camera.functionFlag = 0x04;
	 */
	public static int functionFlag = Integer.MAX_VALUE;
	private static UserToken userToken;
	private static Context context;
	private static Camera camera;
	private static QihooCallback callback;
	/**
	 * Cached from token.check() in init and read by both camera starters.
	 */
	private static boolean tokenValid;

	/**
	 * 初始化
	 * @param cx Application Context
	 * @param token 用户Token
	 * @param cb callback
	 */
	public static void init(Context cx, UserToken token, QihooCallback cb)
	{
		context = cx;
		userToken = token;
		// A null token throws here, after context and userToken have already been set.
		tokenValid = token.check();
		callback = cb;
		AppContext.context = context;
		ImageLoaderInit.initImageLoader(context);
	}

	/**
	 * 添加摄像头
	 */
	public static void startAddCamera()
	{
		// Unlike the other starters, this does not check tokenValid or start the message service.
		Intent intent = new Intent(context, AddCameraActivity.class);
		// NEW_TASK is needed because the stored context may not be an Activity, e.g. the
		// Application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动回放录像文件列表
	 */
	public static void startRecordActivity(Camera camera)
	{
		if (!tokenValid)
		{
			if (Qihoo360Camera.callback != null)
				Qihoo360Camera.callback.onErrorMsg(10001, "token is incomplete");
		}
		else
		{
			// Stored before the activity starts so it can be read with consumeCamera; a second
			// start before then overwrites it.
			Qihoo360Camera.camera = camera;
			Intent intent = new Intent(context, RecordVideoPlayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			if (!MessageService.isRunning())
			{
				context.startService(new Intent(context, MessageService.class));
			}
		}
	}

	/**
	 * 启动摄像头视频画面
	 */
	public static void startVideoActivity(Camera camera)
	{
		if (!tokenValid)
		{
			if (Qihoo360Camera.callback != null)
				Qihoo360Camera.callback.onErrorMsg(10001, "token is incomplete");
		}
		else
		{
			Qihoo360Camera.camera = camera;
			Intent intent = new Intent(context, VideoPlayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			if (!MessageService.isRunning())
			{
				context.startService(new Intent(context, MessageService.class));
			}
		}
	}

	/**
	 * 退出时清除缓存
	 */
	public static void destroy()
	{
		Qihoo360Camera.camera = null;
		Qihoo360Camera.userToken = null;
		// destroy leaves context, callback and tokenValid in place.
		context.stopService(new Intent(context, MessageService.class));
	}

	/**
	 * 获取用户Token初始化信息
	 */
	public static UserToken getUserToken()
	{
		// Before init or after destroy, a blank UserToken is created and kept, with a warning
		// logged, so callers never get null.
		if (userToken == null)
		{
			Qihoo360Camera.userToken = new UserToken();
			DebugLog.warn();
		}
		return userToken;
	}

	/**
	 * 取得回调接口
	 */
	public static QihooCallback getQihooCallback()
	{
		return Qihoo360Camera.callback;
	}

	/**
	 * 获取全局摄像头信息
	 */
	public static Camera consumeCamera()
	{
		// Take-once handoff: the first caller gets the camera, and later callers get null until a
		// starter sets it again.
		Camera camera = Qihoo360Camera.camera;
		Qihoo360Camera.camera = null;
		return camera;
	}
}
