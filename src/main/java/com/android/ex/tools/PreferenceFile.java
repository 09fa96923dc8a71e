/*
 * Holds one static SharedPreferences handle, which init sets and both accessors share.
 */
package com.android.ex.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的SharedPreferences文件，在Application.onCreate中init后才能读写。
 */
public class PreferenceFile {

	private static SharedPreferences sPreferences;

	public static void init(Context context) {
		sPreferences = context.getSharedPreferences("preference_file", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return sPreferences.getString(key, "");
	}

	public static void putString(String key, String value) {
		// commit writes to storage synchronously before it returns.
		sPreferences.edit().putString(key, value).commit();
	}
}
