/*
 * Shows one event notice fetched by its id and lets the current user register for it. onLoadDatas
 * requests the detail, stores it in info, and fills title, HTML body, times, registered count,
 * children grid and the apply button's state from it. Tapping apply sends the stored start and end
 * times with the event and user ids, then disables the button and reloads so the status comes from
 * the server again.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.NoticeDetailInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.view.NoScrollGridView;

import java.util.List;

/**
 * 活动详情
 */
public class EventDetailActivity extends BaseActivity {

	@InjectView(R.id.wvContent)
	WebView wvContent;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.ivReaded)
	View ivReaded;
	@InjectView(R.id.tvTime)
	TextView tvTime;
	@InjectView(R.id.tvFrom)
	TextView tvFrom;
	@InjectView(R.id.gvChildrens)
	NoScrollGridView gvChildrens;
	@InjectView(R.id.tvStartTime)
	TextView tvStartTime;
	@InjectView(R.id.tvEndTime)
	TextView tvEndTime;
	@InjectView(R.id.tvCount)
	TextView tvCount;
	@InjectView(R.id.tvApply)
	TextView tvApply;

	NoticeDetailInfos.NoticeDetailInfo info;

	/**
	 * Only the event id travels in the intent; every other field comes from the server.
	 */
	public static void start(Activity activity, int id) {
		Intent intent = new Intent(activity, EventDetailActivity.class);
		intent.putExtra("key_id", id);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_event_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("活动详情");
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// A missing id extra is sent as 0.
		getMoccaApi().selectNoticeDel(getIntent().getIntExtra("key_id", 0), UserManager.get().getUserInfo().id, new Response.Listener<NoticeDetailInfos>() {
			@Override
			public void onResponse(NoticeDetailInfos response) {
				EventDetailActivity.this.info = response.result;
				// Status 1 is already registered, 2 not yet open and 3 closed; any other value
				// leaves the button as the layout defines it.
				if(info.applystatus==1) {
					tvApply.setText("已报名");
					tvApply.setEnabled(false);
					tvApply.setBackgroundResource(R.drawable.btn_bg_unable);
				} else if(info.applystatus==2){
					tvApply.setText("报名未开始");
					tvApply.setEnabled(false);
					tvApply.setBackgroundResource(R.drawable.btn_bg_unable);
				} else if(info.applystatus==3) {
					tvApply.setText("报名已结束");
					tvApply.setEnabled(false);
					tvApply.setBackgroundResource(R.drawable.btn_bg_unable);
				}

				//赋值标题等信息
				tvTitle.setText(info.msgtitle);
				// Uses the shared time formatter, as start and end times do below.
				tvTime.setText(CommonHelper.formatTime(info.createdate));
				tvFrom.setText(String.format("来自：%s", info.sendusername));
				wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
				wvContent.setBackgroundColor(Color.TRANSPARENT);
				// Renders the server's HTML content as given, read as UTF-8.
				wvContent.loadDataWithBaseURL(null, info.msgcontent, "text/html", "utf-8", null);

				//赋值活动信息
				tvStartTime.setText(CommonHelper.formatTime(info.starttime));
				tvEndTime.setText(CommonHelper.formatTime(info.endtime));
				// "12" becomes "12人".
				tvCount.setText(String.format("%s人", info.registChild));

				// The marker is only ever shown here, never hidden again on reload.
				if(info.type==1) {
					ivReaded.setVisibility(View.VISIBLE);
				}

				// The children grid is hidden whether the list is null or empty, and shown again once
				// a reload brings children.
				if(response.result.childArr==null||response.result.childArr.size()==0) {
					gvChildrens.setVisibility(View.GONE);
				} else {
					gvChildrens.setVisibility(View.VISIBLE);
					gvChildrens.setAdapter(new ChildrenAdapter(mActivity,response.result.childArr,R.layout.listview_item_event_detail_children));
				}
				// Called on both success and failure, with null on failure.
				onDataArrived(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onDataArrived(null);
			}
		});
	}

	@OnClick(R.id.tvApply)
	public void onApplyClick() {
		// Needs info from a finished load, because start and end times are sent from it, so a tap
		// before that does nothing.
		if (info == null) {
			return;
		}
		getMoccaApi().registRation(getIntent().getIntExtra("key_id", 0),UserManager.get().getUserInfo().id, info.starttime, info.endtime, new Response.Listener<BaseEntity>() {
			@Override
			public void onResponse(BaseEntity response) {
				toast(response.msg);
				// Disabled at once so a second tap cannot send again before the reload finishes.
				tvApply.setEnabled(false);
				tvApply.setBackgroundResource(R.drawable.btn_bg_unable);
				// Reloads so the button text reflects the new status from the server.
				onLoadDatas();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				netError();
			}
		});
	}

	class ChildrenAdapter extends MengBaseAdapter<NoticeDetailInfos.ChildArr> {

		public ChildrenAdapter(Activity context, List<NoticeDetailInfos.ChildArr> result, int itemViewId) {
			super(context, result, itemViewId);
		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent, NoticeDetailInfos.ChildArr value) {
			// The child-name view is looked up once per item view and cached in its tag.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
				convertView.setTag(holder);
			}

			//赋值
			holder.title.setText(value.childname);
			return convertView;
		}

		class ViewHolder{
			TextView title;
		}
	}
}
