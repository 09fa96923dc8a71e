/*
 * Callbacks for player events. PlayerMessageHandler calls them for progress, bitrate, recording
 * results and timer, saved videos and resolution changes.
 */
package com.qihoo.jia.manager;

import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.manager.PlayerControl.PlayerCmd;

public interface PlayerEventListener {
	void onCommand(String message, PlayerCmd cmd);
	void onFinished();
	void onBitrate(int bitrate, int fps);
	void onPlayProgress(long time);
	void onRecordResult(boolean recording, String message);
	void onRecordTime(long time);
	void onMediaSaved(MediaFiles media);
	/**
	 * resolution receives the values 0, 1 or 3 from the player message handler.
	 */
	void onResolution(int resolution);
}
