/*
 * Lists event notices in pages. The base adapter calls getView for each notice row, and it calls
 * nextPage when the footer row is drawn. nextPage asks the API for that page and reports back
 * through the callback: a failed status becomes an empty list and a network error becomes null.
 * Tapping a row hides its marker and opens the event's detail screen by message id.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.EventDetailActivity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo>{

	class ViewHolder {
		ImageView ivCover;
		TextView tvTime;
		TextView tvTitle;
		TextView tvContent;
		TextView tvStartTime;
		TextView tvEndTime;
		TextView tvCount;
		TextView tvRead;
		View ivPoint;
	}

	public EventAdapter(Activity context, List<NoticeInfos.NoticeInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
		super(context, list, pageSize, res, loadingRes, retryRes);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, final NoticeInfos.NoticeInfo value) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null){
			holder = new ViewHolder();
			holder.ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
			holder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvRead = (TextView) convertView.findViewById(R.id.tvRead);
			holder.ivPoint = convertView.findViewById(R.id.ivPoint);
			convertView.setTag(holder);
		}

		// An empty or null picture address hides the cover. Both branches set visibility because
		// row views are recycled.
		if(TextUtils.isEmpty(value.msgpicture)){
			holder.ivCover.setVisibility(View.GONE);
		}else {
			holder.ivCover.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(value.msgpicture, holder.ivCover);
		}
		holder.tvTime.setText(CommonHelper.formatTime(value.createdate));
		holder.tvTitle.setText(value.msgtitle);
		holder.tvContent.setText(value.msgtext);
		holder.tvStartTime.setText(CommonHelper.formatTime(value.starttime));
		holder.tvEndTime.setText(CommonHelper.formatTime(value.endtime));
		// The registered count gets the suffix 人, so a value of 12 shows as "12人".
		holder.tvCount.setText(String.format("%s人", value.registChild));

		// The marker shows only for type 0. It is set on every bind because the row view may have
		// come from a notice of another type.
		if(value.type == 0){
			holder.ivPoint.setVisibility(View.VISIBLE);
		}else {
			holder.ivPoint.setVisibility(View.GONE);
		}

		final ViewHolder finalHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the row view changes; the item data is left as it is, and the next bind
				// sets the marker again from value.type.
				finalHolder.ivPoint.setVisibility(View.GONE);
				EventDetailActivity.start(mContext, value.msgid);
			}
		});

		return convertView;
	}

	@Override
	public void nextPage(int page, int pageSize, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
		super.nextPage(page, pageSize, iLoadNextPageData);
		getMoccaApi().selectNotice(1, page, new Response.Listener<NoticeInfos>() {
			@Override
			public void onResponse(NoticeInfos response) {
				// An empty list is shorter than any positive page size, so a failed status ends
				// paging. Null from the error listener instead makes the base adapter roll back
				// the page number and show the retry footer.
				iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<NoticeInfos.NoticeInfo>()
						: response.result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				iLoadNextPageData.loadNextPageData(null);
			}
		});
	}
}
