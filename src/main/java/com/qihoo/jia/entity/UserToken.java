/*
 * Holds the uid, usid, push key, app id and app SDK key kept after login; check reports whether
 * all five are set.
 */
package com.qihoo.jia.entity;

import android.text.TextUtils;

/**
 * 用于保存login后的uid，usid等
 */
public class UserToken {

	private String uid;
	private String usid;
	private String pushKey;
	private String appId;
	private String appSdkKey;
	
	public UserToken() {
	}
	public UserToken(String uid,String usid,String pushKey,String appId,String appSdkKey) {
		this.uid = uid;
		this.usid = usid;
		this.setPushKey(pushKey);
		this.appId = appId;
		this.appSdkKey = appSdkKey;
	}
	
	/**
	 * 检查各参数是否均非空
	 */
	public boolean check() {
		// TextUtils.isEmpty is true for null or a zero-length string, so check fails when any of
		// the five fields is null or empty, while a string of spaces passes. The no-argument
		// constructor leaves all five null, so check stays false until each one is set.
		return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(usid) && !TextUtils.isEmpty(pushKey) && !TextUtils.isEmpty(getAppId())
				&& !TextUtils.isEmpty(getAppSdkKey());
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSdkKey() {
		return appSdkKey;
	}

	public String getPushKey() {
		return pushKey;
	}

	public String getUid() {
		return uid;
	}

	public String getUsid() {
		return usid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSdkKey(String appSdkKey) {
		this.appSdkKey = appSdkKey;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

}
