/*
 * Lists messages in pages. getView sets the title and, when the item has an OperationDate, its
 * picture, time and text; a known msgtype then swaps the picture for a built-in icon. Tapping a
 * row opens the message detail with the item's id and name, then hides its marker. nextPage
 * fetches the requested page of the operation log and passes the result to the base adapter's
 * callback.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.MessageDetailActivity;
import com.dralaza.infant.entity.MessageInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends MengBaseAdapter<MessageInfos.MessageInfo>{

	class ViewHolder {
		CircleImageView ivIcon;
		TextView tvTitle;
		TextView tvTime;
		TextView tvMessage;
		View ivPoint;
	}

	public MessageAdapter(Activity context, List<MessageInfos.MessageInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
		super(context, list, pageSize, res, loadingRes, retryRes);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, final MessageInfos.MessageInfo value) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null){
			holder = new ViewHolder();
			holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
			holder.ivPoint = convertView.findViewById(R.id.ivPoint);
			convertView.setTag(holder);
		}

		holder.tvTitle.setText(value.msgname);
		// OperationDate holds the picture, time and text, and all three are read from it only when
		// it is present.
		if(value.OperationDate != null) {
			ImageLoader.getInstance().displayImage(value.OperationDate.picture, holder.ivIcon);
			holder.tvTime.setText(CommonHelper.formatTime(value.OperationDate.createdate));
			holder.tvMessage.setText(value.OperationDate.msgcontent);
		}

		if(value.msgtype == 1){
			ImageLoader.getInstance().displayImage("drawable://"+R.drawable.img_school_notice, holder.ivIcon);
		}else if(value.msgtype == 2){
			ImageLoader.getInstance().displayImage("drawable://"+R.drawable.img_class_notice, holder.ivIcon);
		}else if(value.msgtype == 3){
			ImageLoader.getInstance().displayImage("drawable://"+R.drawable.img_homond, holder.ivIcon);
		}else if(value.msgtype == 4){
			ImageLoader.getInstance().displayImage("drawable://"+R.drawable.img_feadback, holder.ivIcon);
		}

		// A recycled row may carry the marker another message's tap hid.
		holder.ivPoint.setVisibility(View.VISIBLE);
		// The listener keeps this holder, so the tap hides the marker on the row view it was set
		// on.
		final ViewHolder finalHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen is started first, then the marker is hidden.
				MessageDetailActivity.start(mContext, value.id, value.msgname);
				finalHolder.ivPoint.setVisibility(View.GONE);
			}
		});

		return convertView;
	}

	@Override
	public void nextPage(int page, int pageSize, final ILoadNextPageData<MessageInfos.MessageInfo> iLoadNextPageData) {
		super.nextPage(page, pageSize, iLoadNextPageData);
		// Only the page number goes to the API. The base adapter decides from the size of the
		// returned list whether more pages follow.
		getMoccaApi().selectOperationLog(page, new Response.Listener<MessageInfos>() {
			@Override
			public void onResponse(MessageInfos response) {
				// Only status 1 (RESULT_SUCCESS) passes the result on; the other adapters instead
				// turn only status 0 (RESULT_FAILED) into an empty page. Any other status here
				// becomes an empty list, which ends paging. Null on error shows the retry footer.
				iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_SUCCESS ? response.result
						: new ArrayList<MessageInfos.MessageInfo>());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				iLoadNextPageData.loadNextPageData(null);
			}
		});
	}
}
