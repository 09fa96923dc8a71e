/*
 * Java side of the native player, where every method is native, so all work happens in the
 * libraries the static block loads. init takes a PlayerCallback through which native code can
 * report messages and status. Open-style calls start a device session, a plain URL, HLS or
 * encrypted HLS stream. Most later calls take an int handle and pass it through to native code for
 * pause, seek, mute, snapshot, record and audio setup. The static setVqeParam and enableFeature
 * take no handle and act through the VQE_KEY_ and FEATURE_ constants.
 */
package com.qihoo.jia.play.jinbase;

public class JPlayer {
	public static final int FEATURE_AEC = 0x0001;	//回音消除

	//VQE
	public static final int VQE_KEY_FAR_CACHE_SIZE	= 0;	//far-end cache size
	public static final int VQE_KEY_FAR_ADJ			= 1;	//far-end volume adjust
	public static final int VQE_KEY_NEAR_NS			= 2;	//near-end noise suppression
	public static final int VQE_KEY_NEAR_ADJ		= 3;	//near-end volume adjust
	public static final int VQE_KEY_NEAR_VAD		= 4;	//near-end voice activity detection
	
	static {
        // Loading runs once per class loader, when JPlayer is first initialised; a library that
        // cannot be found throws UnsatisfiedLinkError, and the class then cannot be used.
        System.loadLibrary("mwVqeDemo");
		System.loadLibrary("SnxAEC");
		System.loadLibrary("jplayer");
		System.loadLibrary("playerjni");
        
	}

	public native void SetLogPrint(boolean consoleOn, boolean consoleFilter, String logDir);
    /**
     * brand and model are handed to native code together with the callback; the meaning of the
     * returned int is decided natively.
     */
    public native int init(PlayerCallback callback,String brand,String model);

	public native void close(int handle);
	
	public native void open(String sn, String playKey, String relayId, String sig, String relays, int sessionId, int streamMode);

	public native void setSession(String sn, String playKey, String relayId, String sig, String relays, int sessionId, int streamMode);

	public native int openVideoUrl(String url);
	
	public native int openHls(String hlsUrl, int audioMode);
	
	public native int openEncryptedHls(String hlsUrl, int audioMode, String key);
	
    public native int pause(int handle, int pause);

	/**
	 * length tells native code how many bytes of the array to read, so a buffer larger than the
	 * frame can be reused.
	 */
	public native void sendStream(int handle, long systemTime, int nALU, boolean bFirstIFrame, byte[] is, int length, long streamTime);
	public native long setStreamMode(int handle, int nMode);
	
	public native int getLastError(int handle);
	
	public native void sendMessage(int handle, String msg);
	public native void stop(int handle);

	public native void setLatencyType(int nHandle, int nLatencyType);

	public native void setAudioDecode(int nHandle, int nSampleRate, int nChannels);
	
	public native void setAudioEncode(int nHandle, int nSampleRate, int nChannels, int nBitWidth, int nCodecID);
	
	public native void setAudioEncodeWithBitRate(int nHandle, int nSampleRate, int nChannels, int nBitWidth, int nCodecID, int nBitRate);

	/**
	 * key is one of the VQE_KEY_ constants above; being static, the setting is not tied to any
	 * player handle.
	 */
	public static native void setVqeParam(int key, int parameter);

    public native void stopTalk(int handle);

	/**
	 * flag is a bit value such as FEATURE_AEC (0x0001), turned on or off with bEnable for all
	 * players.
	 */
	public static native void enableFeature(int flag, boolean bEnable);
	
	public native void setMute(int handle, boolean bMute);
		
	public native void startLive(int handle);
		
	public native boolean snapshot(int handle, String strFile);

	public native boolean beginRecord(int handle, String strFile);
	
	public native long stopRecord(int handle);
	
	public native long getPlayPos(int handle);
	public native int setPlayPos(int handle, long msPos);
	public native long position(int handle);
	public native int seekTo(int handle, int msec);
	
	public native void startRecord(int handle, long position);

	public native int trustPts(int handle, int enable);
	
	
}
