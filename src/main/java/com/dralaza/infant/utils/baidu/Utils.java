/*
 * Reads a manifest meta-data string for this app. It returns null when the application has no
 * meta-data, when the key is absent, or when the package cannot be found.
 */
package com.dralaza.infant.utils.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 百度推送用到的工具。
 */
public class Utils {

	/**
	 * 读取AndroidManifest中application下的meta-data，如api_key；没有时返回null。
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
