package com.qihoo.jia.manager;

import com.qihoo.jia.util.DebugLog;

final class ResumeTask implements Runnable {
	final PlayerControl control;

	ResumeTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		DebugLog.trace();
		// The stream is reloaded first, then the watchdog is restarted for it.
		PlayerControl.reloadStream(control);
		PlayerControl.restartWatchdog(control);
	}
}
