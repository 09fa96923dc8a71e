/*
 * Shows the about screen. Its one dynamic piece is a version label, built from whatever
 * CommonHelper.getVersionName returns for mActivity.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonHelper;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AboutUsActivity.class));
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The title is set first. The version text then fills its %s with that version string.
		setTopBarTitle("关于我们");
		((TextView) findViewById(R.id.tvVersion)).setText(String.format("幸福新童年 V%s", CommonHelper.getVersionName(mActivity)));
	}
}
