/*
 * Payload nested in a push, holding key, text, command and image fields plus a raw JSON data
 * element turned into a typed object on demand.
 */
package com.qihoo.jia.entity;

import com.google.gson.JsonElement;
import com.qihoo.jia.util.JsonUtil;

public class PushValues extends Head {

	private static final long serialVersionUID = 1L;

	public String key;
	public String sqid;

	public int type;
	public String title;
	public String content;
	public String command;
	public String imgKey;
	// 是否是机主
	public int isOwner;

	public RadarBean userInfo;

	private JsonElement data;

	/**
	 * Writes data back to text and parses it into clazz; data must be non-null here.
	 */
	public <T> T getData(Class<T> clazz) {
		return JsonUtil.fromJson(clazz, data.toString());
	}

	public String getData() {
		return data.toString();
	}

	public Camera ipcInfo;
	public String snap_url;// 摄像机截图
	public String thumb_url;

	public long eventtime;

}
