/*
 * Common fields of a reply: the user's email, phone and sn, a push key, sid, time, and error and
 * status codes. Subclasses add their own payload on top, and toJson writes the whole object with
 * Gson.
 */
package com.qihoo.jia.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 返回头部信息
 */
public class Head implements Serializable {

	private static final long serialVersionUID = -4006081040958323864L;

	public String email;
	public String phone;
	public String sn;
	@SerializedName("pushKey")
	public String pushKey;
	public String sid;
	public String time;

	/**
	 * Starts at -1, so -1 means no code has been set yet; setErrorCode or any other write replaces
	 * it.
	 */
	public int errorCode = -1;
	public String errorMsg;

	/**
	 * Same -1 default as errorCode, kept apart from it.
	 */
	public int statusCode = -1;

	public String getEmail() {
		return email;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getPhone() {
		return phone;
	}

	public String getPushKey() {
		return pushKey;
	}

	public String getSN() {
		return sn;
	}

	public String getSid() {
		return sid;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getTime() {
		return time;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}

	public void setSN(String sn) {
		this.sn = sn;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String taskid;

	/**
	 * Creates a new Gson on each call and serializes the runtime object, so a subclass such as
	 * Push also writes its own fields; Gson skips static fields such as serialVersionUID.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}

}
