/*
 * Two-step phone verification used for registration or password reset. The user first requests a
 * code for an 11-character number starting with "1", then submits the code. On success the phone
 * number is saved to preferences and SetNewPasswordActivity opens with that number and the same
 * type. phoneNumber is set only after the server accepts sending a code, so submitting is refused
 * until then and uses the number the code went to, not the text currently typed. A resend
 * countdown is stored in the send button's tag and driven once per second by mHandler.
 */
package com.dralaza.infant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;

public class VerifyCodeActivity extends BaseActivity {

	/**
	 * The enum is passed by ordinal and read back with values()[...], so the constant order is
	 * part of this contract.
	 */
	public static void start(Activity activity, VerifyCodeType type) {
		Intent intent = new Intent(activity, VerifyCodeActivity.class);
		intent.putExtra("key_type", type.ordinal());
		activity.startActivity(intent);
	}

	@InjectView(R.id.etPhoneNumber)
	EditText etPhoneNumber;

	@InjectView(R.id.etVerifyCode)
	EditText etVerifyCode;

	@InjectView(R.id.tvGetVerifyCode)
	TextView tvGetVerifyCode;

	VerifyCodeType verifyCodeType;

	/**
	 * Stays null until a send succeeds, and it is the gate checked by onSubmitClick.
	 */
	private String phoneNumber;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_verifycode;
	}

	/**
	 * Each message reads the seconds left from the tag, shows them, decrements them and
	 * reschedules itself after 1000 ms while the value is 0 or more. Starting from 60, the ticks
	 * show 60 down to 1. The tick that reads 0 stores -1, re-enables the button and restores its
	 * text.
	 */
	@SuppressLint("DefaultLocale")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null tag means no countdown was started, so stray messages do nothing.
			if (tvGetVerifyCode.getTag() != null) {
				int time = Integer.parseInt(tvGetVerifyCode.getTag().toString());
				tvGetVerifyCode.setText(String.format("%s秒后重试", time));
				tvGetVerifyCode.setTag(--time);
				if (time >= 0) {
					tvGetVerifyCode
							.setBackgroundResource(R.drawable.btn_send_verifycode_bg_unable);
					sendEmptyMessageDelayed(0, 1000);
				} else {
					tvGetVerifyCode.setBackgroundResource(R.drawable.btn_bg);
					tvGetVerifyCode.setEnabled(true);
					tvGetVerifyCode.setText("获取验证码");
				}
			}
		}
	};

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("获取验证码");
		// A missing extra gives ordinal 0, which is REGISTER; an out-of-range value throws.
		verifyCodeType = VerifyCodeType.values()[getIntent().getIntExtra(
				"key_type", 0)];
		if (verifyCodeType == VerifyCodeType.FORGETPASSWORD)
			setTopBarTitle("修改密码");
		else if (verifyCodeType == VerifyCodeType.REGISTER)
			setTopBarTitle("注册");

		// A logged-in user can only verify their own number, so the field is filled in and locked.
		if (UserManager.get().isLogged()) {
			etPhoneNumber.setText(UserManager.get().getUserInfo().phone);
			etPhoneNumber.setEnabled(false);
		}
	}

	@OnClick(R.id.tvNext)
	public void onSubmitClick() {
		if (TextUtils.isEmpty(phoneNumber)) {
			toast("请先获取验证码");
		} else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
			toast("验证码不能为空");
		} else {
			final ProgressHUD progressHUD = ProgressHUD.show(mActivity,
					"验证中...");
			// Only the code is sent for checking; the phone number is used only after a successful
			// check.
			getMoccaApi().checkCode(etVerifyCode.getText().toString(),
					new Response.Listener<BaseEntity>() {

						@Override
						public void onResponse(BaseEntity response) {
							toast(response.msg);
							progressHUD.dismiss();
							if (response.status == MoccaApi.RESULT_SUCCESS) {
								MoccaPreferences.PHONE_NUMBER
										.put(phoneNumber);
								SetNewPasswordActivity.start(mActivity,
										phoneNumber, verifyCodeType);
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							netError();
							progressHUD.dismiss();
						}
					});
		}
	}

	@OnClick(R.id.tvGetVerifyCode)
	public void onGetVerifyCodeClick() {
		// Validation checks only the first character and the length, so "1" followed by any 10
		// characters passes.
		if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
			toast("手机号码不能为空");
		} else if (etPhoneNumber.getText().toString().startsWith("1")
				&& etPhoneNumber.getText().toString().length() == 11) {
			// The number is captured now, so edits made while the request is pending do not change
			// which number is remembered.
			final String phone = etPhoneNumber.getText().toString();
			getMoccaApi().sendVerifyCode(etPhoneNumber.getText().toString(),
					verifyCodeType, new Response.Listener<BaseEntity>() {

						@Override
						public void onResponse(BaseEntity response) {
							toast(response.msg);
							if (response.status == MoccaApi.RESULT_SUCCESS) {
								// The message is handled after this callback returns, so the tag
								// is already 60 when the first tick reads it.
								mHandler.sendEmptyMessage(0);
								tvGetVerifyCode.setTag(60);
								tvGetVerifyCode.setEnabled(false);
								phoneNumber = phone;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							netError();
						}
					});
		} else {
			toast("手机号码不合法");
		}
	}

	/**
	 * type holds the numbers 1 and 2 and is separate from the ordinal that start puts in the
	 * intent.
	 */
	public enum VerifyCodeType {

		REGISTER(1), FORGETPASSWORD(2);

		public int type;

		VerifyCodeType(int type) {
			this.type = type;
		}
	}
}
