/*
 * Ties the dialog checkbox to the positive button. While the builder's checkBoxDisablesButton flag
 * is set, checking enables the positive layout and colours its text main_tile; unchecking disables
 * it and greys the text.
 */
package com.qihoo.jia.ui;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.jia.R;

//检查的回调监听器
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean checked) {
		if (builder.checkBoxDisablesButton) {
			if (checked) {
				positiveLayout.setEnabled(true);
				positiveButton.setTextColor(positiveButton.getResources().getColor(R.color.main_tile));
			} else {
				positiveButton.setTextColor(positiveButton.getResources().getColor(R.color.unable_dialog_button));
				positiveLayout.setEnabled(false);
			}
		}
		// The builder's own listener is called on every change, whether or not the button was
		// toggled.
		builder.checkedChangeListener.onCheckedChanged(buttonView, checked);
	}

	CheckedChangeListener(AlertDialogBuilder builder, RelativeLayout layout,
			TextView positiveButton) {
		this.builder = builder;
		positiveLayout = layout;
		this.positiveButton = positiveButton;
	}

	final AlertDialogBuilder builder;
	private final RelativeLayout positiveLayout;
	private final TextView positiveButton;
}
