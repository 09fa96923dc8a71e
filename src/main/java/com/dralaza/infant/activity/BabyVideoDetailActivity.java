/*
 * Plays a single video whose VideoInfo arrives in the launching intent under "key_entity". The top
 * bar's right icon opens OpenTimeActivity for that video's caid. The loading indicator is hidden
 * once the player engine reports that it has started, and playback is stopped when the screen is
 * destroyed.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.VideoInfos;
import com.dralaza.infant.utils.PlayerViewController;

/**
 * 宝宝视频详情
 *
 */

public class BabyVideoDetailActivity extends BaseActivity {
	
	@InjectView(R.id.pbLoading)
	View pbLoading;
	
	PlayerViewController playerViewController;

	public static void start(Activity activity, VideoInfos.VideoInfo info) {
		Intent intent = new Intent(activity, BabyVideoDetailActivity.class);
		intent.putExtra("key_entity", info);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_baby_video;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("宝宝视频");
		// start() puts this extra; launching the screen without it leaves info null.
		final VideoInfos.VideoInfo info = (VideoInfos.VideoInfo) getIntent().getSerializableExtra("key_entity");
		setTopBarRightImageView(R.drawable.img_open_time, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenTimeActivity.start(mActivity, info.caid);
			}
		});
		
		playerViewController = new PlayerViewController(this, null);
		// The player view must be initialised before startPlay is called.
		playerViewController.initPlayerView();
		// With an empty video address nothing is played and the loading indicator stays visible.
		if (!TextUtils.isEmpty(info.videoAddress)) {
			playerViewController.startPlay(info.videoAddress, new PlayerViewController.ILoadStateListener() {
				
				@Override
				public void engineStart() {
					pbLoading.setVisibility(View.GONE);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs even if playback never started, because the controller is always created in
		// initViews.
		playerViewController.stopPlay();
	}
}
