/*
 * Adapts StatusListener to RealTimePlayer, passing each status change and its message straight to
 * setStatus on the wrapped player.
 */
package com.qihoo.jia.manager;

import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;

final class PlayerStatusForwarder implements StatusListener {
	final RealTimePlayer player;

	PlayerStatusForwarder(RealTimePlayer player) {
		this.player = player;
	}

	@Override
	public final void onStatusChanged(PlayerStatus status, String message) {
		player.setStatus(status, message);
	}
}
