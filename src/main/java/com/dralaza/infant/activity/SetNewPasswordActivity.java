/*
 * Sets a password for a phone number as the last step of a verification flow and, on success, logs
 * the user in. start passes the phone and the VerifyCodeType ordinal as extras, and initViews
 * turns the ordinal back into the type to pick the title. onChangePasswordClick sends the phone,
 * password and type through register, then stores the password and user, broadcasts the login
 * change and opens MainActivity.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;

public class SetNewPasswordActivity extends BaseActivity {

    @InjectView(R.id.etNewPassword)
    EditText etNewPassword;
    @InjectView(R.id.ivEncrypt)
    ImageView ivEncrypt;

    VerifyCodeActivity.VerifyCodeType verifyCodeType;

    /**
     * The enum travels as its ordinal, so the order of the VerifyCodeType constants must match on
     * the sending and receiving sides.
     */
    public static void start(Activity activity, String telephone, VerifyCodeActivity.VerifyCodeType type) {
        Intent i = new Intent(activity, SetNewPasswordActivity.class);
        i.putExtra("key_type", type.ordinal());
        i.putExtra("key_phone", telephone);
        activity.startActivity(i);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setnewpassword;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("修改密码");
        // A missing extra falls back to ordinal 0, the first constant; any type other than the two
        // below keeps the title set just above.
        verifyCodeType = VerifyCodeActivity.VerifyCodeType.values()[getIntent().getIntExtra("key_type", 0)];
        if (verifyCodeType == VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD) {
            setTopBarTitle("忘记密码");
        } else if (verifyCodeType == VerifyCodeActivity.VerifyCodeType.REGISTER) {
            setTopBarTitle("注册");
        }
    }

    @OnClick(R.id.ivEncrypt)
    public void onEncryptClick() {
        // Toggles between visible text (HideReturnsTransformationMethod) and masked text; a field
        // that starts out masked becomes visible on the first tap.
        if (etNewPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivEncrypt.setImageResource(R.drawable.img_unencrypted);
        } else {
            etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivEncrypt.setImageResource(R.drawable.img_encrypt);
        }
        // Puts the cursor back at the end of the text after the switch.
        etNewPassword.setSelection(etNewPassword.getText().toString().length());
    }

    @OnClick(R.id.btnChangePassword)
    public void onChangePasswordClick() {
        if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
            toast("新密码不能为空");
        } else {
            final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "设置中...");
            // The same register call serves every VerifyCodeType, with the type sent along with
            // the phone and password.
            getMoccaApi().register(getIntent().getStringExtra("key_phone"), etNewPassword.getText().toString(), verifyCodeType, new Response.Listener<UserEntity>() {
                @Override
                public void onResponse(UserEntity response) {
                    // The server message is shown whether or not the status is success.
                    toast(response.msg);
                    progressHUD.dismiss();
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        // On success the password and the returned user are stored and
                        // action_login_state_changed is broadcast, all before MainActivity opens
                        // and this screen finishes.
                        MoccaPreferences.PASSWORD.put(etNewPassword.getText().toString());
                        UserManager.get().setUserInfo(response.result);
                        sendBroadcast(new Intent("action_login_state_changed"));
                        MainActivity.start(mActivity);
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The HUD is dismissed on both paths, so a failed request does not leave it on
                    // screen.
                    netError();
                    progressHUD.dismiss();
                }
            });
        }

    }
}
