package com.qihoo.jia.manager;

import com.qihoo.jia.util.DebugLog;

final class FrameTimeoutTask implements Runnable {
	final PlayerControl control;

	FrameTimeoutTask(PlayerControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		DebugLog.trace();
		// No frame within the timeout: count a break and wait again.
		control.onFrameTimeout();
	}
}
