/*
 * Base activity with a fragment switcher shared by its subclasses. switchFragment hides the
 * current fragment and adds or shows the next one in common_fragment. The back button and the
 * onBack view handler both finish by default, and each activity gets its own ActivityHandler.
 */
package com.qihoo.jia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qihoo.jia.R;

public class AppBaseActivity extends FragmentActivity {
	/**
	 * activity的handler
	 */
	protected Handler handler;
	
	public final void switchFragment(Fragment curr, Fragment next){		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// A fragment is added only the first time; after that it is just shown, so its view and
		// state are kept between switches.
		if (!next.isAdded()) {
			transaction.hide(curr).add(R.id.common_fragment, next).commit();
		} else {
			transaction.hide(curr).show(next).commit();
		}
	}
	
	/**
	 * Empty by default; subclasses override it to handle messages.
	 */
	protected void handleMessage(Message msg) {}
	
	/**
	 * Can be set as an onClick handler in layout XML, which requires a public method taking a
	 * View.
	 */
	public void onBack(View view) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ActivityHandler(this);
	}

}
