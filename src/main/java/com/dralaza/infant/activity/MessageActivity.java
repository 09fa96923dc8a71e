/*
 * Shows the message list. On load it requests the operation log, passing 1, and sets a message
 * adapter built from the reply with row, loading and failed layouts.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MessageAdapter;
import com.dralaza.infant.entity.MessageInfos;

/**
 * Describe:消息
 */
public class MessageActivity extends BaseActivity {
  @InjectView(R.id.lvMessage) ListView lvMessage;

  /**
   * Plain start with no extras and no result expected.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, MessageActivity.class);
    activity.startActivity(intent);
  }

  @Override protected int getContentViewId() {
    return R.layout.activity_message;
  }

  @Override protected void initViews() {
    super.initViews();
    setTopBarTitle("消息");
  }

  @Override protected void onLoadDatas() {
    super.onLoadDatas();
    getMoccaApi().selectOperationLog(1, new Response.Listener<MessageInfos>() {
      @Override public void onResponse(MessageInfos messageInfos) {
        // A fresh adapter is built on each load, so calling onLoadDatas again replaces the list
        // rather than appending to it.
        lvMessage.setAdapter(new MessageAdapter(mActivity, messageInfos.result, 10, R.layout.listview_item_message, R.layout.listview_item_loading
            , R.layout.listview_item_failed));
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError volleyError) {

      }
    });
  }

}
