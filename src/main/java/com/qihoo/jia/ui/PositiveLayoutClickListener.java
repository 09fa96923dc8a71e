/*
 * Handles a click on the positive button area of a builder dialog. It first calls the builder's
 * positive listener with BUTTON_POSITIVE, if one is set, and then dismisses the dialog when
 * dismissOnButtonClick is set.
 */
package com.qihoo.jia.ui;

import android.content.DialogInterface;
import android.view.View;

//Dialog的回调点击监听
final class PositiveLayoutClickListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog,
					DialogInterface.BUTTON_POSITIVE);
		}
		if(builder.dismissOnButtonClick) {
			dialog.dismiss();
		}
	}

	PositiveLayoutClickListener(AlertDialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	final AlertDialogBuilder builder;
	private final ThemedDialog dialog;
}
