/*
 * Serializable entry in a song list, holding the name, address, MD5 checksum, type, size, cover
 * image and singer name. All fields are read-only through this class except songName, which is
 * public and can be set directly.
 */
package com.qihoo.jia.entity;

import java.io.Serializable;

/**
 * 儿歌（音频列表中的一项）
 */
public class SoundInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String songName;
	private String songUrl;
	private String songMd5;
	private int songType;
	private long songSize;
	private String songImg;
	private String songSingerName;

	public String getSongName() {
		return songName;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public String getSongMd5() {
		return songMd5;
	}

	public int getSongType() {
		return songType;
	}

	public long getSongSize() {
		return songSize;
	}

	public String getSongImg() {
		return songImg;
	}

	public String getSongSingerName() {
		return songSingerName;
	}
}
