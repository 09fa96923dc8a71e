/*
 * Static helpers with no shared state. The time helpers multiply server seconds by 1000 before
 * handing them to Date or Calendar. The intent helpers start the system dial, SMS and browser
 * screens from the given Activity, and the package helpers read this app's own PackageInfo.
 */
package com.dralaza.infant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用的小工具：服务器时间（秒）的格式化、打电话、发短信、dp换算、版本号、打开浏览器。
 */
public class CommonHelper {

	/**
	 * @param time 服务器时间，单位秒
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String formatTime(long time) {
		// A new formatter is built on each call, so no instance is shared between threads. The
		// device's default time zone applies; for example, 0 formats as 1970-01-01 08:00 on a
		// UTC+8 device.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000));
	}

	/**
	 * @param time 服务器时间，单位秒
	 * @return yyyy-MM-dd
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
	}

	/**
	 * @param time 服务器时间，单位秒
	 * @return 是否是今天
	 */
	public static boolean isToday(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time * 1000);
		Calendar today = Calendar.getInstance();
		// Compares year and day-of-year rather than a 24-hour difference, so 23:59 yesterday is
		// not today even one minute before midnight.
		return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

	public static void callPhone(Activity activity, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; nothing is dialled until
		// the user confirms.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void smsPhone(Activity activity, String phone, String message) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		// Messaging apps read the sms_body extra to prefill the text.
		intent.putExtra("sms_body", message);
		activity.startActivity(intent);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for this app's own package name, and the checked exception is wrapped
			// so that callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static void startBrowser(Activity activity, String url) {
		// The system picks the app to open the url from its scheme.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
