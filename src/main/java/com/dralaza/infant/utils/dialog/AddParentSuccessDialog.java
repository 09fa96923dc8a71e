/*
 * Dialog shown after a family member is added, with their phone number in the message. One button
 * closes the dialog and passes that number and a notice text to CommonHelper.smsPhone. The other
 * button only closes it.
 */
package com.dralaza.infant.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonHelper;

/**
 * 添加家人成功：告诉用户新家人用手机号和初始密码登录，并可以发短信告知TA。
 */
public class AddParentSuccessDialog extends Dialog {

	public AddParentSuccessDialog(final Activity activity, int theme, final String phone) {
		super(activity, theme);
		setContentView(R.layout.dialog_add_parent_success);
		((TextView) findViewById(R.id.tvMessage)).setText(String.format("添加成功！TA可以用手机号%s登录，初始密码为123456", phone));
		findViewById(R.id.tvSms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog before handing off, so it is already gone when control
				// leaves this screen.
				dismiss();
				CommonHelper.smsPhone(activity, phone, "幸福新童年通知您，你的密码为：123456，请立即修改密码");
			}
		});
		findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
