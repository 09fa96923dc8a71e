/*
 * Shows one homework item. start stores an int id under "key_id", and onLoadDatas requests the
 * detail for that id and the logged-in user's id. The response fills the title, formatted time and
 * sender, renders the HTML body in the WebView, and shows the ivReaded marker when the result's
 * type is 1. Network errors are ignored, so the views keep their layout defaults.
 */
package com.dralaza.infant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.HomeWorkDetailInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;

/**
 * 亲子作业详情 使用webview显示内容
 * 
 */
public class TaskDetailActivity extends BaseActivity {

	public static void start(Context context,int id) {
		Intent intent = new Intent(context, TaskDetailActivity.class);
		intent.putExtra("key_id", id);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@InjectView(R.id.tvTitle)
	TextView tvTitle;

	@InjectView(R.id.tvTime)
	TextView tvTime;

	@InjectView(R.id.tvFrom)
	TextView tvFrom;

	@InjectView(R.id.wvContent)
	WebView wvContent;

	@InjectView(R.id.ivReaded)
	View ivReaded;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_notice_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("亲子作业详情");
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// A missing "key_id" sends id 0, and getUserInfo() must be non-null, so a user has to be
		// logged in.
		getMoccaApi()
				.selectHomeWorkDel(getIntent().getIntExtra("key_id", 0),
						UserManager.get().getUserInfo().id,
						new Response.Listener<HomeWorkDetailInfos>() {

							@Override
							public void onResponse(HomeWorkDetailInfos response) {
								tvTitle.setText(response.result.workType);
								tvTime.setText(
										CommonHelper.formatTime(response.result.date));
								tvFrom.setText(String.format("来自：%s",
										response.result.teacherName));

								wvContent.getSettings().setDefaultTextEncodingName(
										"UTF-8");
								// A transparent WebView lets the layout background show behind the
								// HTML.
								wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
								// The HTML text is passed as given and read as UTF-8.
								wvContent.loadDataWithBaseURL(null, response.result.workContent,
										"text/html", "utf-8", null);
								
								// Only type 1 makes the marker visible; any other value leaves it
								// in its layout state.
								if(response.result.type==1){
									ivReaded.setVisibility(View.VISIBLE);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {

							}
						});
	}

}
