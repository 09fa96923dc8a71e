/*
 * Reply on Head carrying the list of SoundInfo items in data.
 */
package com.qihoo.jia.entity;

import java.util.ArrayList;

/**
 * 音频播放接口（用于访问摄像机列表播放音频的接口）返回的Model
 */
public class SoundPlayInfo extends Head{

	public ArrayList<SoundInfo> data;



}
