/*
 * Callback interface the native player uses to report events to Java. onPlayerMsg carries a
 * message id taken from the constants here plus two long values and an int. onUpdateStatus carries
 * link and playback figures as separate ints. Success codes are small positive numbers, while
 * failures and player events use negative codes.
 */
package com.qihoo.jia.play.jinbase;

public interface PlayerCallback 
{
	//播放的一些错误回调消息
	public static final int JPLAYER_MSG_OPEN_SUCCESS = 1;
	public static final int JPLAYER_MSG_SET_SUCCESS = 2;
	public static final int JPLAYER_MSG_OPEN_FAILED = 3;
	public static final int JPLAYER_MSG_SET_FAILED = 4;
	public static final int JPLAYER_MSG_START_SUCCESS = 10;	
	public static final int JPLAYER_MSG_SUBSCRIBE_FAILED = -1000;
	public static final int JPLAYER_MSG_NO_INIT_FAIL = -1001;
	public static final int JPLAYER_MSG_BUSY	= -899;
	
	public static final int JPLAYER_MSG_VIDEO_SIZE_CHANGE	= -995;
	public static final int JPLAYER_MSG_VIDEO_RESOLUTION	= -998;
	public static final int JPLAYER_MSG_CLOUD_RECORD = -994;
	/**
	 * Derived from CLOUD_RECORD, so changing -994 moves this constant and STATUS_UPDATE with it:
	 * -994 - 3 gives -997, and -997 + 1 gives -996.
	 */
	public static final int JPLAYER_MSG_AUDIO_IS_SILENT = JPLAYER_MSG_CLOUD_RECORD - 3;	//-997
	public static final int JPLAYER_MSG_STATUS_UPDATE	= JPLAYER_MSG_AUDIO_IS_SILENT + 1;	//-996
	public static final int JPLAYER_MSG_VIDEO_IS_READY = -999;
	public static final int JPLAYER_MSG_AUDIO_AEC_DISABLED = -969;
	public static final int JPLAYER_MSG_SESSION_CONNECTED = -978;
	public static final int JPLAYER_MSG_SESSION_CLOSED = -979;
	public static final int JPLAYER_MSG_RECORD_INVALID_FILE	= -987;
	public static final int JPLAYER_MSG_RECORD_ENDSTREAM	= -988;
	public static final int JPLAYER_MSG_RECORD_ERROR	= -989;
	public static final int JPLAYER_MSG_RECORD_TIMER	= -986;

    public static final int JPLAYER_MSG_NORMAL = 100;

	/**
	 * The meaning of param1, param2 and def depends on msgId.
	 */
	public void onPlayerMsg(int handle,int msgId,long param1,long param2,int def);

	/**
	 * Units follow the parameter names: bytes per second, percent and milliseconds; videoFps and
	 * playFps are two separate frame rates.
	 */
	public void onUpdateStatus(int handle, int txBytesPerSecond, int rxBytesPerSecond, int lossPercent, int jitterMs,
			int roundTripTimeMs, int videoFps, int playFps, int watermark, int fecPackets);


}
