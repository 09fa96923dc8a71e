/*
 * Serializable record of one screenshot or recording: its type, file path, creation time, camera
 * serial and camera name. getPath also serves the ShareAble interface. type and sn can be set but
 * have no getter here.
 */
package com.qihoo.jia.entity;

import java.io.Serializable;

/**
 * 截图或录像文件
 */
public class MediaFiles implements ShareAble, Serializable {

	private static final long serialVersionUID = 1L;

	public enum TYPE {
		IMAGE, VIDEO
	}

	private TYPE type;
	private String path;
	private long create_time;
	private String sn;
	private String camera_name;

	public void setType(TYPE type) {
		this.type = type;
	}

	@Override
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCamera_name() {
		return camera_name;
	}

	public void setCamera_name(String camera_name) {
		this.camera_name = camera_name;
	}
}
