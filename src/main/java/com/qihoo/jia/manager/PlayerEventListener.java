package com.qihoo.jia.manager;

import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.manager.PlayerControl.PlayerCmd;

public interface PlayerEventListener {
	void onCommand(String code, PlayerCmd data);
	void onFinished();
	void onBitrate(int bitrate, int fps);
	void onPlayProgress(long progress);
	void onRecordResult(boolean record, String path);
	void onRecordTime(long time);
	void onMediaSaved(MediaFiles media);
	/**
	 * type receives resolution values 0, 1 or 3 from the player message handler.
	 */
	void onNetworkType(int type);
}
