/*
 * show builds the dialog, fills in the message, shows it and returns it. Because back cannot close
 * it, the caller must keep the returned dialog and dismiss it.
 */
package com.dralaza.infant.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dralaza.infant.R;

/**
 * 转圈的等待框，带一行提示文字，不能取消。
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context, R.style.Translucent_NoTitle);
	}

	public static ProgressHUD show(Context context, String message) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.setContentView(R.layout.progress_hud);
		((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
