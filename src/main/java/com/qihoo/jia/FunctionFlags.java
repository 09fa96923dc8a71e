package com.qihoo.jia;

/**
 * Qihoo Camera 的功能标志位
 */

public interface FunctionFlags
{
	/**
	 * 摄像头的视频推送、对讲等功能
	 */
	int VIDEO_PUSH_TALK = 0x01;
	/**
	  * 摄像头的儿歌等功能
	  */
	int VIDEO_CHILDREN_SONG = 0x02;
	/**
	  * 摄像头的录像回放等功能
	  */
	int VIDEO_RECORD_PLAY = 0x04;
}
