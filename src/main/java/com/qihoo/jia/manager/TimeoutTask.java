package com.qihoo.jia.manager;

import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;
import com.qihoo.jia.util.DebugLog;

final class TimeoutTask implements Runnable {
	final PlayerControl control;

	TimeoutTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		// The last error is read before restartPlayer runs and is not used.
		control.player.getLastError(control.handle);
		// The watchdog is armed 10 s out before the restart begins.
		PlayerControl.changeState(control, PlayerStatus.PLAYWATTING);
		control.handler.postDelayed(control.watchdogTask, 10000L);
		PlayerControl.restartPlayer(control);
		DebugLog.trace();
	}
}
