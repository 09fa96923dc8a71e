/*
 * Reads and writes app settings in private SharedPreferences files. An app-wide file holds the
 * first-use flag, one file per user and device holds resolution and mute, and a shared file maps
 * Wi-Fi SSIDs to Base64-encoded passwords. Every write uses commit, so it reaches disk before the
 * setter returns.
 */
package com.qihoo.jia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qihoo.jia.Qihoo360Camera;

/**
 * 保存于SharedPreferences中的配置信息
 */
public final class Preferences {
    public static Context context;

    static {
        // Copied once at class load; if AppContext.context is still null then, this field stays
        // null until it is assigned directly.
        context = AppContext.context;
    }
    
    public static boolean isFirstUse() {
        /* private preference file */
        SharedPreferences pref = getAppPrefs();
        // Returns true until markFirstUseDone has stored false.
        return pref.getBoolean("isFirstUseTimeLine", true);
    }

    public static void markFirstUseDone() {
        /* private preference file */
        SharedPreferences pref = getAppPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirstUseTimeLine", false);
        editor.commit();
    }

    private static SharedPreferences getAppPrefs() {
        return context.getSharedPreferences("jia_app", Context.MODE_PRIVATE);
    }

    // Resolution
    public static int getResolution(String sn) {
        SharedPreferences pref = getUserPrefs(sn);
        // Returns -1 when no resolution was saved for this user and serial.
        return pref.getInt("Reso", -1);
    }

    public static void setResolution(String sn, int resolution) {
        SharedPreferences pref = getUserPrefs(sn);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("Reso", resolution);
        editor.commit();
    }

    // wifi password
    private static final String PREFERENCE_NAME_WIFI = "PREFERENCE_NAME_WIFI";

    public static String getWifiPassword(String ssid){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_WIFI, Context.MODE_PRIVATE);
        String encodePwd = pref.getString(ssid, "");
        // An unknown SSID yields an empty string, which is still passed to AppContext.decode.
        return AppContext.decode(encodePwd);
    }

    public static void saveWifiPassword(String ssid,String pwd){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME_WIFI, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Uses the platform default charset, and the URL-safe alphabet keeps the stored value free
        // of + and /.
        String encodePwd = Base64.encodeToString(pwd.getBytes(), Base64.URL_SAFE| Base64.NO_WRAP);
        editor.putString(ssid, encodePwd);
        editor.commit();
    }

    // mute?
    public static boolean isMuted(String sn) {
        SharedPreferences pref = getUserPrefs(sn);
        return pref.getBoolean("isMuted", false);
    }

    public static void setMuted(String sn, boolean ismuted) {
        SharedPreferences pref = getUserPrefs(sn);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isMuted", ismuted);
        editor.commit();
    }

    private static SharedPreferences getUserPrefs(String tag) {
        StringBuffer key = new StringBuffer();
        // The file name is the user id followed by the tag, so uid 42 and tag A1 open file 42A1.
        key.append(String.valueOf(Qihoo360Camera.getUserToken().getUid()));
        key.append(tag);
        return context.getSharedPreferences(key.toString(), Context.MODE_PRIVATE);
    }


}
