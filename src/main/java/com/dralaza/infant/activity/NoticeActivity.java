/*
 * Shows notices or events in one shared list, chosen by two bottom tabs. switchTab records the
 * tab, marks its view selected and sets the title. A tab click then reloads through onLoadDatas,
 * which fetches for the current tab. Replies apply only while the same tab is still selected, and
 * an empty reply shows an empty-state image instead of the list.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.EventAdapter;
import com.dralaza.infant.adapter.NoticeAdapter;
import com.dralaza.infant.entity.NoticeInfos;

/**
 * Describe:通知
 */
public class NoticeActivity extends BaseActivity {


  @InjectView(R.id.lvNotice) ListView lvNotice;
  View[] bottomTabs;
  /**
   * 0 for notices and 1 for events; onLoadDatas and every reply path read it.
   */
  int tabIndex;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, NoticeActivity.class));
  }

  @Override protected int getContentViewId() {
    return R.layout.activity_notice;
  }

  @Override protected void initViews() {
    super.initViews();
    setTopBarTitle("通知");
    bottomTabs = new View[]{findViewById(R.id.tvNotice), findViewById(R.id.tvEvent)};
    for (int i = 0; i < bottomTabs.length; i++) {
      // Copied into a final local so each listener keeps its own index.
      final int index = i;
      bottomTabs[i].setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          switchTab(index);
          onLoadDatas();

        }
      });
    }
    // Marks the notices tab selected at start; tabIndex is already 0 by default.
    switchTab(0);
  }

  /***
   * 切换tab
   */
  private void switchTab(int position) {
    tabIndex = position;
    for (int i = 0; i < bottomTabs.length; i++) {
      if (i == position) {
        bottomTabs[i].setSelected(true);
      } else {
        bottomTabs[i].setSelected(false);
      }
    }
    // Positions other than 0 and 1 still change the selection but leave the title unchanged.
    if (position == 0) {
      setTopBarTitle("通知");
    } else if (position == 1) {
      setTopBarTitle("活动");

    }
  }

  @Override protected void onLoadDatas() {
    super.onLoadDatas();
    if (tabIndex == 0) {
      // The first argument matches the tab index (0 here, 1 for events); the second is 1 in both
      // requests.
      getMoccaApi().selectNotice(0, 1, new Response.Listener<NoticeInfos>() {
        @Override public void onResponse(NoticeInfos noticeInfos) {
          // If the user switched to events before this reply came back, the reply is dropped, so
          // the notice list cannot overwrite the event list.
          if (tabIndex == 0) {
            if (noticeInfos.result == null || noticeInfos.result.size() == 0) {
              onDataEmpty(R.drawable.img_notice_null, "暂无通知");
            } else {
              lvNotice.setAdapter(new NoticeAdapter(mActivity, noticeInfos.result, 10, R.layout.listview_item_notice, R
                  .layout.listview_item_loading, R.layout.listview_item_failed));
              onDataArrived(noticeInfos);
            }
          }
        }
      }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError volleyError) {
          if (tabIndex == 0) {
            // A failure passes null to onDataArrived, but only while this tab is still current.
            onDataArrived(null);
          }
        }
      });

    } else if (tabIndex == 1) {
      getMoccaApi().selectNotice(1, 1, new Response.Listener<NoticeInfos>() {
        @Override public void onResponse(NoticeInfos noticeInfos) {
          if (1 == tabIndex) {
            if (noticeInfos.result == null || noticeInfos.result.size() == 0) {
              onDataEmpty(R.drawable.img_notice_null, "暂无活动");
            } else {
              lvNotice.setAdapter(new EventAdapter(mActivity, noticeInfos.result, 10, R.layout.listview_item_event, R.layout
                  .listview_item_loading, R.layout.listview_item_failed));
              onDataArrived(noticeInfos);

            }
          }
        }
      }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError volleyError) {
          if (1 == tabIndex) {
            onDataArrived(null);
          }
        }
      });
    }
  }

}
