/*
 * Dismisses the ThemedDialog it was built with on any click; WifiConnectToastListener attaches it
 * to that dialog's close icon.
 */
package com.qihoo.jia.ui;

import android.view.View;

//隐藏Toast的回调监听
final class ToastCloseListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

	ToastCloseListener(WifiConnectToastListener parentListener,
			ThemedDialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	final WifiConnectToastListener parentListener;
	private final ThemedDialog dialog;
}
