/*
 * Binds notice entries to recycled list rows and fetches further pages of notices from the API
 * with category 0. getView caches a row's child views in a ViewHolder stored as the view's tag and
 * fills them from the entry. It also attaches a click listener that hides the unread marker and
 * opens the notice detail screen. nextPage calls the base implementation first, then requests the
 * page asynchronously. It hands the callback an empty list when the status is RESULT_FAILED, or
 * null on a network error.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo> {

    public NoticeAdapter(Activity context, List<NoticeInfos.NoticeInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
        super(context, list, pageSize, res, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, NoticeInfos.NoticeInfo value) {

        // convertView must already be an inflated row, since getTag is called on it directly; a
        // null tag means this view has never been bound, so the findViewById lookups run once per
        // view.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.ivLogoBg = (CircleImageView) convertView.findViewById(R.id.ivLogoBg);
            holder.tvLogoName = (TextView) convertView.findViewById(R.id.tvLogoName);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.ivReaded = convertView.findViewById(R.id.ivReaded);
            convertView.setTag(holder);
        }

        // The avatar background is picked by list position, not by sender, so the same entry can
        // get a different color if its position changes.
        holder.ivLogoBg.setImageResource(Constants.getColorForPosition(position));
        // The avatar letter is the sender's first character, for example "Li" gives "L"; an empty
        // name yields empty text instead of letting charAt(0) throw
        // StringIndexOutOfBoundsException.
        holder.tvLogoName.setText(value.sendusername.length() == 0 ? "" : String.valueOf(value.sendusername.charAt(0)));
        holder.tvName.setText(value.sendusername);
        holder.tvTime.setText(CommonHelper.formatDate(value.createdate));
        holder.tvTitle.setText(value.msgtitle);
        holder.tvMessage.setText(value.msgtext);

        // type 0 shows the unread marker and any other value hides it; both branches are needed
        // because a recycled row keeps the visibility left by its previous entry.
        if (value.type == 0) {
            holder.ivReaded.setVisibility(View.VISIBLE);
        } else {
            holder.ivReaded.setVisibility(View.GONE);
        }

        // holder is reassigned above, so it is not effectively final and the anonymous listener
        // needs this final copy.
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so a click always opens the entry currently
        // shown. Hiding the marker changes only the view, not value.type, so a later rebind of a
        // type 0 entry shows the marker again.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.ivReaded.setVisibility(View.GONE);
                NoticeDetailActivity.startNoticeDetail(mContext, value.msgid);
            }
        });

        return convertView;
    }

    class ViewHolder {
        CircleImageView ivLogoBg;
        TextView tvLogoName;
        TextView tvName;
        TextView tvTime;
        TextView tvTitle;
        TextView tvMessage;
        View ivReaded;
    }

    @Override
    public void nextPage(int page, int pageSize, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
        super.nextPage(page, pageSize, iLoadNextPageData);
        // Only page is sent to the API. The pageSize argument is not passed on.
        getMoccaApi().selectNotice(0, page, new Response.Listener<NoticeInfos>() {
            @Override
            public void onResponse(NoticeInfos response) {
                // Only RESULT_FAILED is turned into an empty list; every other status passes
                // response.result through unchanged.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<NoticeInfos.NoticeInfo>() : response.result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error passes null, which is distinct from the empty list given for a
                // failed status.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }
}
