/*
 * Splash screen that routes the user at launch. If a user is already logged in, it waits 1.5 s on
 * the shared application handler and then opens the main screen. Otherwise it logs in with the
 * stored phone number and password, and opens the main screen on success or the login screen on a
 * failed status or network error. An optional "key_id" extra given to start is passed on to
 * MainActivity.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

public class SplashActivity extends BaseActivity {

	private static final long SPLASH_DELAY_MILLIS = 1500;

	/**
	 * The id travels under "key_id" and is only checked for presence later, so a null id still
	 * counts as present.
	 */
	public static void start(Activity activity,String id) {
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.putExtra("key_id", id);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.splash;
	}

	@Override
	protected void initConfig() {

	}

	@Override
	protected void initViews() {
		super.initViews();
		autoLogin();
	}

	/**
	 * finish() removes the splash from the back stack, so pressing back from the main screen does
	 * not return here.
	 */
	private void startMain() {
		if(getIntent().hasExtra("key_id")){
			
			MainActivity.start(mActivity, getIntent().getStringExtra("key_id"));
		}else{
			MainActivity.start(mActivity);
		}
		finish();
	}
	
	private void autoLogin() {
		if (UserManager.get().isLogged()) {
			MainApplication.mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startMain();
				}
			}, SPLASH_DELAY_MILLIS);
		} else {
			// Credentials come from preferences as stored; the server's reply decides whether they
			// are still valid.
			getMoccaApi().login(MoccaPreferences.PHONE_NUMBER.get(),
					MoccaPreferences.PASSWORD.get(),
					new Response.Listener<UserEntity>() {

						@Override
						public void onResponse(UserEntity response) {
							if (response.status == MoccaApi.RESULT_SUCCESS) {
								UserManager.get().setUserInfo(response.result);
								startMain();
								SplashActivity.this.finish();
							} else {
								LoginActivity.start(mActivity);
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							LoginActivity.start(mActivity);
							finish();
						}
					});
		}
	}
	
	/**
	 * Opens the login screen after the same 1.5 s splash delay, then closes the splash.
	 */
	private void goLogin(){
		MainApplication.mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				LoginActivity.start(mActivity);
				finish();
			}
		}, SPLASH_DELAY_MILLIS);
	}
}
