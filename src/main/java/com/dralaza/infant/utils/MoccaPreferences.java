/*
 * Each constant stores one string in the preference file under its own enum name, so renaming a
 * constant loses its saved value.
 */
package com.dralaza.infant.utils;

import com.android.ex.tools.PreferenceFile;

/**
 * 保存在PreferenceFile中的登录信息，自动登录时使用。
 */
public enum MoccaPreferences {

	PHONE_NUMBER, PASSWORD;

	/**
	 * @return 未保存时为""
	 */
	public String get() {
		return PreferenceFile.getString(name());
	}

	public void put(String value) {
		PreferenceFile.putString(name(), value);
	}
}
