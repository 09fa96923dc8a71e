package com.qihoo.jia.manager;

import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;
import com.qihoo.jia.util.DebugLog;

final class RetryTask implements Runnable {
	final PlayerControl control;

	RetryTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		// Like TimeoutTask, but it arms no watchdog. The last error is read before the restart and
		// is not used.
		control.player.getLastError(control.handle);
		PlayerControl.changeState(control, PlayerStatus.RETRYCONNECTING);
		PlayerControl.restartPlayer(control);
		DebugLog.trace();
	}
}
