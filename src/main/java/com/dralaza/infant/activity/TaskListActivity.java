/*
 * Lists homework. It requests selectHomeWork with argument 1 and, on a success status, attaches a
 * HomeWorkAdapter over the result and reports the data as arrived. A non-success status shows an
 * empty state with its own image and text. A network error calls onDataArrived(null) instead.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.HomeWorkAdapter;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.protocol.MoccaApi;

public class TaskListActivity extends BaseActivity {
	
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, TaskListActivity.class));
	}
	
	@InjectView(R.id.lvTask)
	ListView lvTask;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_task;
	}

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("亲子作业");
    }
	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().selectHomeWork(1, new Response.Listener<HomeWorkInfos>() {

					@Override
					public void onResponse(HomeWorkInfos response) {
						if (response.status == MoccaApi.RESULT_SUCCESS) {
							// The adapter gets the result list, the number 10, the item layout,
							// and the loading layout passed twice.
							lvTask.setAdapter(new HomeWorkAdapter(mActivity,
									response.result, 10,
									R.layout.listview_item_notice,
									R.layout.layout_loading,
									R.layout.layout_loading));
							onDataArrived(response);
						}else{
							onDataEmpty(R.drawable.img_no_task, "暂无作业");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error reports arrival with no data rather than showing the
						// empty-state screen used for a failed status.
						onDataArrived(null);
					}
				});
	}
}
