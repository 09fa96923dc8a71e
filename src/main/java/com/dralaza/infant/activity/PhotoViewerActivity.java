/*
 * Pages through a group's photos, given as PicDate entries, and deletes the shown photo from the
 * server when a group id is supplied. start passes the group id, the list and the starting page.
 * initViews builds a PhotoAdapter over that same list, and initEvents keeps the title in step with
 * swipes and adds the Delete action. A deletion changes the local list only after delCloudPic
 * reports success; the code then redraws the pager and broadcasts the group and photo ids.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.PicDate;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 照片浏览类
 */
public class PhotoViewerActivity extends BaseActivity {

    @InjectView(R.id.vpPhoto)
    ViewPager vpPhoto;

    /**
     * Replaced in initViews by the list from the intent; the adapter keeps this same object.
     */
    ArrayList<PicDate> list = new ArrayList<>();

    public static void start(Activity activity, String groupId, ArrayList<PicDate> list, int position) {
        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        intent.putExtra("key_id", groupId);
        // The ArrayList goes in as a Serializable extra and is cast back from getSerializableExtra
        // in initViews.
        intent.putExtra("key_photos", list);
        intent.putExtra("key_position", position);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        list = (ArrayList<PicDate>) getIntent().getSerializableExtra("key_photos");
        vpPhoto.setAdapter(new PhotoAdapter(list));
        int position = getIntent().getIntExtra("key_position", 0);
        vpPhoto.setCurrentItem(position);
        // The title shows the 1-based page over the total, e.g. position 0 of 4 shows 1/4.
        setTopBarTitle(String.format("%s/%s", position + 1, list.size()));
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        vpPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTopBarTitle(String.format("%s/%s", position + 1, list.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With key_id null or empty, no Delete button is added and the screen is view-only.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key_id"))) {
            setTopBarRightView("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo and its page are captured when Delete is tapped, before the dialog
                    // opens.
                    final int index = vpPhoto.getCurrentItem();
                    final String id = list.get(index).id;
                    new AlertDialog.Builder(mActivity)
                            .setTitle("提示")
                            .setMessage("确认删除")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The server call runs only after confirmation; the error
                                    // listener does nothing, so on failure the list and pager stay
                                    // as they were.
                                    getMoccaApi().delCloudPic(id, new Response.Listener<BaseEntity>() {
                                        @Override
                                        public void onResponse(BaseEntity response) {
                                            toast(response.msg);
                                            // Only a success status changes local state; the
                                            // server message is toasted either way.
                                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                                // Uses the index captured at tap time: removing the
                                                // last page moves to the new last one, e.g. index 3
                                                // of 4 leaves 3 photos and shows 3/3; otherwise the
                                                // same index now holds the following photo, e.g.
                                                // index 1 of 4 shows 2/3.
                                                if (index == list.size() - 1) {
                                                    list.remove(index);
                                                    // A fresh adapter over the shortened shared list
                                                    // makes the pager rebuild its pages.
                                                    vpPhoto.setAdapter(new PhotoAdapter(list));
                                                    vpPhoto.setCurrentItem(list.size() - 1);
                                                    setTopBarTitle(String.format("%s/%s", list.size(), list.size()));
                                                } else {
                                                    list.remove(index);
                                                    vpPhoto.setAdapter(new PhotoAdapter(list));
                                                    vpPhoto.setCurrentItem(index);
                                                    setTopBarTitle(String.format("%s/%s", index + 1, list.size()));
                                                }
                                                // The broadcast carries the group id under key_type
                                                // and the deleted photo's id under key_id for any
                                                // registered receiver.
                                                Intent intent = new Intent("action_login_state_changed");
                                                intent.putExtra("key_type", getIntent().getStringExtra("key_id"));
                                                intent.putExtra("key_id", id);
                                                sendBroadcast(intent);

                                                // With no photos left the screen closes; unlike
                                                // PhotoDetailActivity, no result list is set.
                                                if (list.size() == 0) {
                                                    finish();
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    });
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create().show();
                }
            });
        }
    }

    class PhotoAdapter extends PagerAdapter {

        /**
         * Set by the constructor to the activity's list itself, so deletions made there show up
         * here.
         */
        ArrayList<PicDate> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        public PhotoAdapter(ArrayList<PicDate> list) {
            this.list = list;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mActivity, R.layout.viewpager_item_photo, null);
            ImageLoader.getInstance()
                    .displayImage(list.get(position).pic, (ImageView) view.findViewById(R.id.ivIcon), Constants.sSmallSizeDisplayImageOptions);
            container.addView(view);
            return view;
        }
    }
}
