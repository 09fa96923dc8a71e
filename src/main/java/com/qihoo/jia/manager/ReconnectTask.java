/*
 * Runnable that marks its control RETRYCONNECTING and then restarts the player, in that order,
 * through PlayerControl's static helpers.
 */
package com.qihoo.jia.manager;

import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;

final class ReconnectTask implements Runnable {
	final PlayerControl control;

	ReconnectTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		PlayerControl.changeState(control, PlayerStatus.RETRYCONNECTING);
		PlayerControl.restartPlayer(control);
	}
}
