/*
 * Reads the screen size in pixels from the context's display metrics. It also returns a "camera"
 * folder for photos, using app-specific external storage when it is available and the internal
 * cache otherwise.
 */
package com.dralaza.infant.utils;

import android.content.Context;

import java.io.File;

/**
 * 屏幕尺寸和拍照的缓存目录。
 */
public class CommonParameter {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * @return 拍照图片存放的目录（已创建）
	 */
	public static String getCameraCacheDir(Context context) {
		File dir = context.getExternalFilesDir("camera");
		// getExternalFilesDir returns null when external storage is not mounted, so the internal
		// cache directory is used instead.
		if (dir == null) {
			dir = new File(context.getCacheDir(), "camera");
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
