/*
 * Shows the baby's course list and pages through it with three bottom tabs. The first tab resets a
 * signed page offset to 0, the second adds one and the third subtracts one, and every tap reloads.
 * onLoadDatas turns the sign of the offset into a type code, sends it with the offset's absolute
 * value to selectCourse, and shows the returned list or an empty view.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.BabyCourseAdapter;
import com.dralaza.infant.entity.BabyCourseInfos;

/**
 * 宝宝课程
 * 
 */
public class BabyCourseActivity extends BaseActivity {

	@InjectView(R.id.lvBobyCourse)
	ListView lvBobyCourse;
	@InjectView(R.id.llBottom)
	LinearLayout llBottom;

	/**
	 * Sized for three tabs; tab indexes 0, 1 and 2 pick the reset, forward and back actions.
	 */
	View[] bottomTabs;
	int tabIndex;
	/**
	 * A signed offset from the starting page; type is derived from it on each load.
	 */
	int page = 0;
	int type=3;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, BabyCourseActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_baby_course;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("宝宝课程");
		bottomTabs = new View[3];
		for (int i = 0; i < llBottom.getChildCount(); i++) {
			bottomTabs[i] = llBottom.getChildAt(i);
			final int index = i;
			bottomTabs[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switchTab(index);
					if (index==0) {
						page = 0;
					}else if (index==1) {
						// Repeated taps add up: tapping the second tab twice from the start gives
						// page 2, and then tapping the third tab once gives page 1.
						page++;
					}else if (index==2) {
						page--;
					}
					onLoadDatas();
				}
			});
		}
		switchTab(0);
	}

	private void switchTab(int position) {
		tabIndex = position;
		for (int i = 0; i < bottomTabs.length; i++) {
			if (i == position) {
				bottomTabs[i].setSelected(true);
			} else {
				bottomTabs[i].setSelected(false);
			}
		}

	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// For example, page 0 sends (0, 3), page 2 sends (2, 1) and page -2 sends (2, 2) to
		// selectCourse.
		if (page==0) {
			type = 3;
		}else if (page>0) {
			type=1;
		}else if (page<0) {
			type=2;
		}
		getMoccaApi().selectCourse(Math.abs(page), type, new Response.Listener<BabyCourseInfos>() {

			@Override
			public void onResponse(BabyCourseInfos response) {
				// An empty or null result shows the empty view without replacing the adapter
				// already on the list.
				if (response.result == null || response.result.size() == 0) {
					onDataEmpty(R.drawable.img_no_curser, "暂无课程信息");
				} else {
					lvBobyCourse.setAdapter(new BabyCourseAdapter(mActivity, response.result, R.layout.listview_item_baby_course));
					onDataArrived(response);
				}
			}
		}, new Response.ErrorListener() {

			// Load errors are ignored, so the screen keeps whatever it showed before.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}
}
