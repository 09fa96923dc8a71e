/*
 * Forwards messages to an AppBaseActivity that is held only weakly, so queued messages do not keep
 * the activity alive. Messages that arrive after it is collected are dropped.
 */
package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityHandler extends Handler {

	@Override
	public final void handleMessage(Message message) {
		AppBaseActivity activity = activityRef.get();
		if (activity != null)
			activity.handleMessage(message);
	}

	ActivityHandler(AppBaseActivity activity) {
		activityRef = new WeakReference<AppBaseActivity>(activity);
	}

	WeakReference<AppBaseActivity> activityRef;
}
