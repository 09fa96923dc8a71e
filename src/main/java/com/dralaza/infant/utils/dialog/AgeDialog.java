/*
 * Birthday picker dialog. Cancel only closes it; Confirm closes it and passes the year, month and
 * day to the callback.
 */
package com.dralaza.infant.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.IRequest;

/**
 * 选择宝宝生日的对话框，确定后交给IRequest的是{年, 月(1-12), 日}。
 */
public class AgeDialog extends Dialog {

	public AgeDialog(Activity activity, final IRequest<int[]> iRequest) {
		super(activity, R.style.Translucent_NoTitle);
		setContentView(R.layout.dialog_age);
		final DatePicker dpBirthday = (DatePicker) findViewById(R.id.dpBirthday);
		// The upper limit is fixed at the moment the dialog is built, so a future birthday cannot
		// be picked.
		dpBirthday.setMaxDate(System.currentTimeMillis());
		findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// DatePicker months start at 0, so +1 is added: a date picked in March is
				// delivered with month 3, not 2.
				iRequest.request(new int[]{dpBirthday.getYear(), dpBirthday.getMonth() + 1, dpBirthday.getDayOfMonth()});
			}
		});
	}
}
