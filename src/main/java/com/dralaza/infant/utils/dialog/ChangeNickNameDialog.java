/*
 * Nickname entry dialog. Confirm passes the typed text to the callback and closes the dialog, but
 * keeps it open and shows a toast when the field is empty. Cancel closes it without calling back.
 */
package com.dralaza.infant.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.IRequest;

/**
 * 输入宝宝昵称的对话框，确定后把昵称交给IRequest。
 */
public class ChangeNickNameDialog extends Dialog {

	public ChangeNickNameDialog(final Activity activity, final IRequest<String> iRequest) {
		super(activity, R.style.Translucent_NoTitle);
		setContentView(R.layout.dialog_change_nickname);
		final EditText etName = (EditText) findViewById(R.id.etName);
		findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				// Only an empty string is refused. Text made only of spaces is passed on as typed,
				// because isEmpty does not trim.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
				} else {
					dismiss();
					iRequest.request(name);
				}
			}
		});
	}
}
