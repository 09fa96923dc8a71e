/*
 * Signs a user in with phone number and password, both prefilled from stored preferences. Login
 * runs from the button or from the keyboard's done action. On a success status the credentials and
 * user info are saved, the main screen opens and this one finishes. A receiver registered in
 * initViews and unregistered in onDestroy also finishes the screen when a login-state broadcast
 * arrives and the user manager reports a logged-in user. Two more buttons open the verify-code
 * screen for password recovery or registration.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;

/**
 * Describe:登陆页面
 */
public class LoginActivity extends BaseActivity {

  @InjectView(R.id.etUserName) EditText etUserName;
  @InjectView(R.id.etPassword) EditText etPassword;
  @InjectView(R.id.ivLoginBg) ImageView ivLoginBg;
  LoginStateReceiver loginStateReceiver;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, LoginActivity.class));
  }

  @Override protected int getContentViewId() {
    return R.layout.activity_login;
  }

  @Override protected void initViews() {
    super.initViews();
    etUserName.setText(MoccaPreferences.PHONE_NUMBER.get());
    etPassword.setText(MoccaPreferences.PASSWORD.get());
    // Keeps the background at a 1080:626 ratio of its width. For example, a 720-pixel screen gives
    // 720 * 626 / 1080 = 417 after integer division.
    ivLoginBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        CommonParameter.getScreenWidth(mActivity) * 626 / 1080));
    loginStateReceiver = new LoginStateReceiver();
    registerReceiver(loginStateReceiver, new IntentFilter("action_login_state_changed"));
  }

  @Override protected void initEvents() {
    super.initEvents();
    etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isLogin = false;
        // Only the done action logs in: it hides the keyboard first and returns true to consume
        // the event. Other actions return false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          hideInputSoft();
          onLoginClick();
          isLogin = true;
        }
        return isLogin;
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(loginStateReceiver);
  }

  /***
   * 登陆
   */
  @OnClick(R.id.btnLogin) public void onLoginClick() {
    if (checkInput()) {
      final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "登录中...");
      getMoccaApi().login(etUserName.getText().toString(), etPassword.getText().toString(),
          new Response.Listener<UserEntity>() {
            @Override public void onResponse(UserEntity userEntity) {
              // The server's message is toasted whatever the status; only a success status saves
              // the credentials and moves on.
              toast(userEntity.msg);
              progressHUD.dismiss();
              if (userEntity.status == MoccaApi.RESULT_SUCCESS) {
                // Stores what the fields hold now, which is what was sent unless the user edited
                // them while the request was in flight.
                MoccaPreferences.PHONE_NUMBER.put(etUserName.getText().toString());
                MoccaPreferences.PASSWORD.put(etPassword.getText().toString());
                UserManager.get().setUserInfo(userEntity.result);
                MainActivity.start(mActivity);
                finish();
              }
            }
          }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError volleyError) {
          // Both reply paths dismiss the progress indicator, so it never stays up after a reply.
          netError();
          progressHUD.dismiss();
        }
      }
      );
    }
  }

  /***
   * 忘记密码
   */
  @OnClick(R.id.btnForgetPassword) public void onForgetPasswordClick() {
    VerifyCodeActivity.start(mActivity, VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD);

  }

  /***
   * 立即注册
   */
  @OnClick(R.id.btnRegister) public void onRegisterClick() {
    VerifyCodeActivity.start(mActivity, VerifyCodeActivity.VerifyCodeType.REGISTER);
  }

  /***
   * 检查输入
   */
  private boolean checkInput() {
    // Reports only the first problem: an empty user name is toasted before the password is
    // checked.
    boolean isValid = false;
    if (TextUtils.isEmpty(etUserName.getText().toString())) {
      toast("账户名不能为空");
    } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
      toast("密码不能为空");
    } else {
      isValid = true;
    }
    return isValid;
  }

  class LoginStateReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      if (UserManager.get().isLogged()) {
        finish();
      }
    }
  }
}
