/*
 * Lists school news. onLoadDatas calls selectNotice once with the fixed arguments 2 and 1. An
 * empty or missing result shows an empty-state image and message. Otherwise the list gets a
 * SchoolNewsAdapter built from the result, along with row layouts for news, loading and failure.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.SchoolNewsAdapter;
import com.dralaza.infant.entity.NoticeInfos;

public class SchoolNewsActivity extends BaseActivity {

    @InjectView(R.id.lvSchoolNews)
    ListView lvSchoolNews;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SchoolNewsActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_schoolnews;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("校园新闻");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getMoccaApi().selectNotice(2, 1, new Response.Listener<NoticeInfos>() {
            @Override
            public void onResponse(NoticeInfos response) {
                // A null result and an empty list are handled alike, so the adapter is never built
                // with no items.
                if (response.result == null || response.result.size() == 0) {
                    onDataEmpty(R.drawable.img_school_news_null, "暂无新闻");
                } else {
                    lvSchoolNews.setAdapter(new SchoolNewsAdapter(mActivity, response.result, 10, R.layout.listview_item_shoolnews, R.layout.listview_item_loading, R.layout.listview_item_failed));
                    // onDataArrived is reached only with a non-empty result; the empty branch
                    // calls onDataEmpty instead.
                    onDataArrived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error passes null to onDataArrived, leaving BaseActivity to decide
                // what the screen shows.
                onDataArrived(null);
            }
        });

    }
}
