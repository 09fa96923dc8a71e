/*
 * Settings screen that shows the app version and a toggle for tsyType, with entries for password
 * change, about, feedback and logout. The toggle reads and writes tsyType on the user held by
 * UserManager and updates the icon only after the server confirms. Logging out clears the stored
 * phone, password and user, opens LoginActivity and returns RESULT_OK to the caller.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.tvVersion)
    TextView tvVersion;
    @InjectView(R.id.ivAudio)
    ImageView ivAudio;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SettingActivity.class);
        // Opened for result with REQUEST_EXIT. Logging out sets RESULT_OK so the caller can
        // react.
        activity.startActivityForResult(i, REQUEST_EXIT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("设置");
        // Example: a version name of 1.2.0 shows as V1.2.0.
        tvVersion.setText(String.format("V%s", CommonHelper.getVersionName(mActivity)));
        refurshAudio();
    }

    private void refurshAudio() {
        // tsyType 0 shows ivAudio unselected and any other value shows it selected; this needs a
        // logged-in user, since it reads UserManager's user info directly.
        if (UserManager.get().getUserInfo().tsyType == 0) {
            ivAudio.setSelected(false);
        } else {
            ivAudio.setSelected(true);
        }
    }

    @OnClick(R.id.tvChanePasswod)
    public void onChangePassword() {
        // Changing the password reuses the forgot-password verification flow.
        VerifyCodeActivity.start(mActivity, VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD);
    }

    @OnClick(R.id.tvAboutUs)
    public void onAboutUsClick() {
        AboutUsActivity.start(mActivity);
    }

    @OnClick(R.id.tvFeedBack)
    public void onFeedBackClick() {
        FeedBackActivity.start(mActivity);
    }

    @OnClick(R.id.ivAudio)
    public void onAudioClick() {
        // Example: a stored tsyType of 0 sends 1, while 1 or any other value sends 0.
        final int type = UserManager.get().getUserInfo().tsyType == 0 ? 1 : 0;
        getMoccaApi().updateTsy(type, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                toast(response.msg);
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    // The local value and the icon change only after a success status; on failure
                    // or a network error the icon stays as it was.
                    UserManager.get().getUserInfo().tsyType = type;
                    refurshAudio();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @OnClick(R.id.tvExit)
    public void onExitClick() {
        // The stored credentials are blanked and the in-memory user is cleared before
        // LoginActivity starts.
        MoccaPreferences.PHONE_NUMBER.put("");
        MoccaPreferences.PASSWORD.put("");
        UserManager.get().setUserInfo(null);
        LoginActivity.start(mActivity);
        setResult(RESULT_OK);
        finish();
    }
}
