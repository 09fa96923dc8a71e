package com.qihoo.jia.manager;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.RealTimePlayer.PlayerStatus;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

final class RetryTask implements Runnable {
	final PlayerControl control;

	RetryTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		// Like TimeoutTask, but it arms no watchdog. The last error is read before the restart and
		// is only logged.
		int errno = control.player.getLastError(control.handle);
		String msg = AppContext.context.getString(R.string.video_player_no_last_error);
		PlayerControl.changeState(control, PlayerStatus.RETRYCONNECTING);
		PlayerControl.restartPlayer(control);
		String message = "retry:" + msg + errno;
		DebugLog.trace();
	}
}
