/*
 * Loads the camera open times for the id in the key_id extra through selectVideoDate, and lists
 * each entry as a weekday with its start and end. A success with a non-empty list sets
 * OpenTimeAdapter and calls onDataArrived. Any other reply shows the empty state with its image
 * and message. A network error calls netError and then onDataArrived with null.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.OpenTimeInfos;
import com.dralaza.infant.protocol.MoccaApi;

import java.util.List;

/**
 * 摄像头开放时间
 *
 */

public class OpenTimeActivity extends BaseActivity {

	@InjectView(R.id.lvOpenTime)
	ListView lvOpenTime;

	/**
	 * caid is stored as key_id, which onLoadDatas reads back for the request.
	 */
	public static void start(Activity activity, String caid) {
		Intent intent = new Intent(activity, OpenTimeActivity.class);
		intent.putExtra("key_id", caid);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_open_time;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("开放时间");
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().selectVideoDate(getIntent().getStringExtra("key_id"), new Response.Listener<OpenTimeInfos>() {

			@Override
			public void onResponse(OpenTimeInfos response) {
				// Status, null and emptiness are all checked, so a successful but empty list also
				// shows the empty state.
				if (response.status == MoccaApi.RESULT_SUCCESS && response.result != null && !response.result.isEmpty()) {
					lvOpenTime.setAdapter(new OpenTimeAdapter(mActivity, response.result));
					onDataArrived(response);
				} else {
					onDataEmpty(R.drawable.img_no_task, "暂无开放时间");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				netError();
				onDataArrived(null);
			}
		});
	}

	static class OpenTimeAdapter extends MengBaseAdapter<OpenTimeInfos.OpenTimeInfo> {

		OpenTimeAdapter(Activity context, List<OpenTimeInfos.OpenTimeInfo> list) {
			// Uses the three-argument MengBaseAdapter constructor, with no page size or loading
			// layouts.
			super(context, list, R.layout.listview_item_open_time);
		}

		/**
		 * Views are looked up on every bind, with no holder. The time text is the start, a spaced
		 * dash, then the end.
		 */
		@Override
		protected View getView(int position, View convertView, ViewGroup parent, OpenTimeInfos.OpenTimeInfo value) {
			((TextView) convertView.findViewById(R.id.tvWeek)).setText(value.week);
			((TextView) convertView.findViewById(R.id.tvTime)).setText(value.startdate + " - " + value.enddate);
			return convertView;
		}
	}
}
