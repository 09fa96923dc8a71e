/*
 * Opens with a message id and title in the intent, shows the title, and then asks
 * selectOperationLogDel for page 1 of that message's records. The result goes to
 * MessageDetailAdapter with a page size of 10. The adapter draws each record as an avatar, a
 * formatted time and the text. For later pages it calls nextPage, which repeats the same request
 * with the page number it is given, so the key_id extra ties every request together.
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
import com.dralaza.infant.entity.MessageDetailInfos;
import com.dralaza.infant.entity.MessageInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:消息详情，一条消息的全部记录，每页10条
 */
public class MessageDetailActivity extends BaseActivity {
  @InjectView(R.id.lvMessage) ListView lvMessage;

  /**
   * Both values travel as extras, key_id and key_name, and are read back from getIntent later, so
   * callers must pass both here.
   */
  public static void start(Activity activity, String id, String title) {
    Intent intent = new Intent(activity, MessageDetailActivity.class);
    intent.putExtra("key_id", id);
    intent.putExtra("key_name", title);
    activity.startActivity(intent);
  }

  @Override protected int getContentViewId() {
    return R.layout.activity_message;
  }

  @Override protected void initViews() {
    super.initViews();
    setTopBarTitle(getIntent().getStringExtra("key_name"));
  }

  @Override protected void onLoadDatas() {
    super.onLoadDatas();
    // The first request always asks for page 1; later pages come from the adapter's nextPage.
    getMoccaApi().selectOperationLogDel(getIntent().getStringExtra("key_id"), 1, new Response.Listener<MessageDetailInfos>() {
      @Override public void onResponse(MessageDetailInfos response) {
        // When the status is not success or the result is null, no adapter is set and the list
        // stays empty.
        if (response.status == MoccaApi.RESULT_SUCCESS && response.result != null) {
          // The 10 is the page size the adapter works with; the last two layout ids go in as
          // loadingRes and retryRes.
          lvMessage.setAdapter(new MessageDetailAdapter(mActivity, response.result, 10, R.layout.listview_item_message_detail,
              R.layout.listview_item_loading, R.layout.listview_item_failed));
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError volleyError) {
        // On a network failure only netError runs, and the list keeps no adapter.
        netError();
      }
    });
  }

  class MessageDetailAdapter extends MengBaseAdapter<MessageInfos.OperationDateInfos> {

    public MessageDetailAdapter(Activity context, List<MessageInfos.OperationDateInfos> list, int pageSize, int res,
        int loadingRes, int retryRes) {
      super(context, list, pageSize, res, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, MessageInfos.OperationDateInfos value) {
      // convertView is used without a null check, so MengBaseAdapter must pass an inflated row. A
      // null tag marks a new row, whose three views are found once and cached in the tag.
      ViewHolder holder = (ViewHolder) convertView.getTag();
      if (holder == null) {
        holder = new ViewHolder();
        holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
        convertView.setTag(holder);
      }
      ImageLoader.getInstance().displayImage(value.picture, holder.ivIcon, Constants.sParentDisplayImageOptions);
      holder.tvTime.setText(CommonHelper.formatTime(value.createdate));
      holder.tvMessage.setText(value.msgcontent);
      return convertView;
    }

    @Override
    public void nextPage(int page, int pageSize, final ILoadNextPageData<MessageInfos.OperationDateInfos> iLoadNextPageData) {
      // pageSize is not passed on; only page and the message id reach the request.
      getMoccaApi().selectOperationLogDel(getIntent().getStringExtra("key_id"), page, new Response.Listener<MessageDetailInfos>() {
        @Override public void onResponse(MessageDetailInfos response) {
          // A non-success status is reported as an empty list, while a network error reports null.
          // The two cases reach loadNextPageData as different values.
          iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_SUCCESS ? response.result
              : new ArrayList<MessageInfos.OperationDateInfos>());
        }
      }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError error) {
          iLoadNextPageData.loadNextPageData(null);
        }
      });
    }

    /**
     * Holds the three row views cached in the row's tag.
     */
    class ViewHolder {
      CircleImageView ivIcon;
      TextView tvTime;
      TextView tvMessage;
    }
  }
}
