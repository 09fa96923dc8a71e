/*
 * Shows one detail item, which is a notice, a homework task or a school news entry, chosen by an
 * integer type that the launching Intent carries along with an item id. initViews reads the type
 * and sets the top-bar title. onLoadDatas then uses the stored type to call either the homework
 * request or the notice request of the shared API, passing the id and the current user's id. Each
 * response callback fills the title, time, sender and HTML body, and reports the outcome to
 * onDataArrived, passing null for any failure.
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
import com.dralaza.infant.entity.NoticeDetailInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;

public class NoticeDetailActivity extends BaseActivity {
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

    /**
     * Type 0 marks a notice. NEW_TASK lets this be called from a non-Activity context such as the
     * application.
     */
    public static void startNoticeDetail(Context context, int id) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Set in initViews and read in onLoadDatas, so data loading depends on initViews having run
     * first.
     */
    int type;

    /**
     * Type 2 is the only value that sends loading to the homework request.
     */
    public static void startTaskDetail(Context context, int id) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Type 3 uses the same notice request as type 0 and differs only in its top-bar title.
     */
    public static void startSchoolNewsDetail(Context context, int id) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra defaults to 0, so the screen falls back to notice handling.
        type = getIntent().getIntExtra("key_type", 0);
        // Any value outside 0 to 3 leaves the top-bar title unset.
        if (type == 0) {
            setTopBarTitle("通知详情");
        } else if (type == 1) {
            setTopBarTitle("活动详情");
        } else if (type == 2) {
            setTopBarTitle("亲子作业详情");
        } else if (type == 3) {
            setTopBarTitle("校园新闻详情");
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        if (type==2){
            // A missing key_id is sent as 0.
            getMoccaApi().selectHomeWorkDel(getIntent().getIntExtra("key_id", 0), UserManager.get().getUserInfo().id,
                    new Response.Listener<HomeWorkDetailInfos>() {
                        @Override
                        public void onResponse(HomeWorkDetailInfos response) {
                            // Only a success status fills the views. Any other status, or a
                            // network error, passes null to onDataArrived.
                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                tvTitle.setText(response.result.workType);
                                tvTime.setText(CommonHelper.formatTime(response.result.date));
                                tvFrom.setText(String.format("来自：%s", response.result.teacherName));
                                wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
                                wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                                // Renders the body from an HTML string rather than from a URL,
                                // with no base URL or history URL.
                                wvContent.loadDataWithBaseURL(null, response.result.workContent, "text/html", "utf-8", null);
                                // Unless the result's type is 1, the marker's visibility stays as
                                // the layout set it.
                                if (response.result.type==1)
                                ivReaded.setVisibility(View.VISIBLE);
                                onDataArrived(response);
                            } else {
                                onDataArrived(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onDataArrived(null);
                }
            });
        }else {
            // Reached for types 0, 1 and 3, and for any other value that is not 2.
            getMoccaApi().selectNoticeDel(getIntent().getIntExtra("key_id", 0), UserManager.get().getUserInfo().id,
                    new Response.Listener<NoticeDetailInfos>() {
                        @Override
                        public void onResponse(NoticeDetailInfos response) {
                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                NoticeDetailInfos.NoticeDetailInfo info = response.result;
                                tvTitle.setText(info.msgtitle);
                                // Notice dates go through formatDate, while the homework branch
                                // uses formatTime.
                                tvTime.setText(CommonHelper.formatDate(info.createdate));
                                tvFrom.setText(String.format("来自：%s", info.sendusername));
                                wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
                                wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                                wvContent.loadDataWithBaseURL(null, info.msgcontent, "text/html", "utf-8", null);
                                if (info.type==1)
                                ivReaded.setVisibility(View.VISIBLE);
                                onDataArrived(response);
                            } else {
                                onDataArrived(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onDataArrived(null);
                }
            });
        }

    }
}
