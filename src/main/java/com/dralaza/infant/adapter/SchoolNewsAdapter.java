/*
 * Binds school news entries to recycled list rows and loads further pages from the API with
 * category 2. getView reuses a ViewHolder kept in the row's tag, loads the entry's picture, and
 * shows title, date, text and sender. Clicking a row hides its unread marker and opens the school
 * news detail screen. nextPage calls the base implementation, then sends an asynchronous request.
 * Its callback receives the result only on RESULT_SUCCESS, an empty list for any other status, and
 * null on a network error.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolNewsAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo> {

    public SchoolNewsAdapter(Activity context, List<NoticeInfos.NoticeInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
        super(context, list, pageSize, res, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, NoticeInfos.NoticeInfo value) {

        // getTag is called without a null check, so convertView must be a non-null inflated row;
        // the lookups below run only the first time a view is bound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
            holder.ivReaded = convertView.findViewById(R.id.ivReaded);
            convertView.setTag(holder);
        }

        // No options are passed, so the loader's defaults configured in MainApplication apply,
        // including the placeholder shown while loading, for an empty URI and on failure.
        ImageLoader.getInstance().displayImage(value.msgpicture, holder.ivIcon);
        holder.tvTitle.setText(value.msgtitle);
        holder.tvTime.setText(CommonHelper.formatDate(value.createdate));
        holder.tvContent.setText(value.msgtext);
        // Prefixes the sender with a "from" label; a null sendusername is formatted by %s as the
        // text "null".
        holder.tvFrom.setText(String.format("来自：%s",value.sendusername));

        // Both branches set visibility so a recycled row does not keep the marker state of its
        // previous entry.
        if (value.type == 0) {
            holder.ivReaded.setVisibility(View.VISIBLE);
        } else {
            holder.ivReaded.setVisibility(View.GONE);
        }

        // A final copy is needed because holder is reassigned above and the anonymous listener can
        // only capture final or effectively final locals.
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is changed; value.type stays 0, so the marker reappears when this
                // entry is bound again.
                finalHolder.ivReaded.setVisibility(View.GONE);
                NoticeDetailActivity.startSchoolNewsDetail(mContext, value.msgid);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        TextView tvFrom;
        View ivReaded;
    }

    @Override
    public void nextPage(int page, int pageSize, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
        super.nextPage(page, pageSize, iLoadNextPageData);
        // Only page goes to the API, with category 2; pageSize is not forwarded.
        getMoccaApi().selectNotice(2, page, new Response.Listener<NoticeInfos>() {
                    @Override
                    public void onResponse(NoticeInfos response) {
                        // Unlike a plain failure check, any status other than RESULT_SUCCESS
                        // yields an empty page.
                        iLoadNextPageData.loadNextPageData(response.status==MoccaApi.RESULT_SUCCESS?response.result:new ArrayList<NoticeInfos.NoticeInfo>());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iLoadNextPageData.loadNextPageData(null);
                    }
                }
        );
    }
}
