/*
 * Runnable that, when run, asks PlayerControl.changeState to move its control into
 * RELAYDISCONNECT.
 */
package com.qihoo.jia.manager;

import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;

final class DisconnectTask implements Runnable {
	final PlayerControl control;

	DisconnectTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		PlayerControl.changeState(control, PlayerStatus.RELAYDISCONNECT);
	}
}
