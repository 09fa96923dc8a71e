/*
 * Single callback taking a new player status and an accompanying message string.
 */
package com.qihoo.jia.manager;

import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;

public interface StatusListener {
	void onStatusChanged(PlayerStatus status, String message);
}
