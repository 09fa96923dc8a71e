/*
 * Serializable camera record holding the serial number and its token, a title, a thumbnail path
 * and a demo flag. Title, thumbnail path and demo flag have getters only in this class.
 */
package com.qihoo.jia.entity;

import java.io.Serializable;

/**
 * 摄像机
 */
public class Camera implements CameraType, Serializable {

	/**
	 * A fixed serialVersionUID keeps stored cameras readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String sn;
	private String snToken;
	private String title;
	private String thumbnailPath;
	private int isDemo;

	public String getSN() {
		return sn;
	}

	public void setSN(String sn) {
		this.sn = sn;
	}

	public String getSnToken() {
		return snToken;
	}

	public void setSnToken(String snToken) {
		this.snToken = snToken;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * 0 for a real camera.
	 */
	public int getIsDemo() {
		return isDemo;
	}
}
