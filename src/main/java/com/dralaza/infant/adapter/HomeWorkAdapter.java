/*
 * Lists homework entries in pages. Through getView it fills each row with a coloured badge holding
 * the teacher's initial, then the name, date, work type and text. Through nextPage it fetches the
 * requested page from the API. A failed status comes back as an empty page, which ends paging, and
 * a network error comes back as null, which brings up the retry footer. Tapping a row hides its
 * marker and opens the task detail by the entry's id.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends MengBaseAdapter<HomeWorkInfos.HomeWorkInfo>{

	class ViewHolder {
		CircleImageView ivLogoBg;
		TextView tvLogoName;
		TextView tvName;
		TextView tvTime;
		TextView tvTitle;
		TextView tvMessage;
		View ivReaded;
	}

	public HomeWorkAdapter(Activity context, List<HomeWorkInfos.HomeWorkInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
		super(context, list, pageSize, res, loadingRes, retryRes);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, final HomeWorkInfos.HomeWorkInfo value) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null){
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

		// The badge colour comes from Constants.getColorForPosition by row index, so it depends on
		// where the entry sits in the list, not on the teacher.
		holder.ivLogoBg.setImageResource(Constants.getColorForPosition(position));

		// The badge shows the first character of the teacher's name, so "Wang" gives "W". A null
		// or empty name leaves it blank, which also clears text left over from a recycled row.
		if(!TextUtils.isEmpty(value.teacherName)){
			holder.tvLogoName.setText(value.teacherName.length() == 0 ? "" : String.valueOf(value.teacherName.charAt(0)));
		}else {
			holder.tvLogoName.setText("");
		}
		holder.tvName.setText(value.teacherName);
		holder.tvTime.setText(CommonHelper.formatDate(value.date));
		holder.tvTitle.setText(value.workType);
		holder.tvMessage.setText(value.worktext);

		// This is set on every bind because the row view may come from an entry with another type.
		if(value.type == 0){
			holder.ivReaded.setVisibility(View.VISIBLE);
		}else {
			holder.ivReaded.setVisibility(View.GONE);
		}

		final ViewHolder finalHolder = holder;

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this row view is changed; the next bind sets the marker again from
				// value.type.
				finalHolder.ivReaded.setVisibility(View.GONE);
				NoticeDetailActivity.startTaskDetail(mContext, value.id);
			}
		});

		return convertView;
	}

	@Override
	public void nextPage(int page, int pageSize, final ILoadNextPageData<HomeWorkInfos.HomeWorkInfo> iLoadNextPageData) {
		// The API takes only the page number. The base adapter judges whether more pages remain
		// from the size of the list passed back.
		super.nextPage(page, pageSize, iLoadNextPageData);
		getMoccaApi().selectHomeWork(page, new Response.Listener<HomeWorkInfos>() {
			@Override
			public void onResponse(HomeWorkInfos response) {
				iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<HomeWorkInfos.HomeWorkInfo>()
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
