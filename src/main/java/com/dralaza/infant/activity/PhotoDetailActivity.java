/*
 * Shows a list of photo paths or URLs as swipeable full-screen pages and lets the caller remove
 * entries from that list. The caller uses one of two start methods. initViews then reads the paths
 * and the starting page from the intent and builds a PhotoAdapter over that same list object.
 * initEvents wires the page title, the optional Delete action and the back action. Each deletion
 * changes the shared list in place and installs a fresh adapter, and the edited list goes back to
 * the caller under key_entity.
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

import com.dralaza.infant.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片浏览类
 */
public class PhotoDetailActivity extends BaseActivity {

    @InjectView(R.id.vpPhoto)
    ViewPager vpPhoto;

    /**
     * Replaced in initViews by the list from the intent; the adapter holds this same object, so
     * removals here change what it shows.
     */
    ArrayList<String> list = new ArrayList<>();

    /**
     * Launches for a result and leaves out key_type, which is what makes initEvents offer the
     * Delete button; the caller later receives the edited list.
     */
    public static void start(Activity activity, ArrayList<String> list, int position, int requestCode) {
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        intent.putStringArrayListExtra("key_photos", list);
        intent.putExtra("key_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch that sets key_type; initEvents only checks that the extra exists, so even the
     * false value hides the Delete button.
     */
    public static void start(Activity activity,ArrayList<String> list, int position){
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        intent.putStringArrayListExtra("key_photos", list);
        intent.putExtra("key_type", false);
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

        list = getIntent().getStringArrayListExtra("key_photos");
        vpPhoto.setAdapter(new PhotoAdapter(list));
        int position = getIntent().getIntExtra("key_position", 0);
        vpPhoto.setCurrentItem(position);
        // The title is the 1-based page over the total, e.g. starting at position 2 of 5 photos
        // shows 3/5.
        setTopBarTitle(String.format("%s/%s", position + 1, list.size()));
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        if (!getIntent().hasExtra("key_type")) {
            setTopBarRightView("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("提示")
                            .setMessage("确认删除？")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Two cases keep a valid page after removal: deleting the last
                                    // page moves to the new last one, e.g. position 2 of 3 leaves
                                    // 2 photos and shows 2/2; deleting any other page keeps the
                                    // same index, which now holds the next photo, e.g. position 1
                                    // of 3 shows 2/2.
                                    int position = vpPhoto.getCurrentItem();
                                    if (position == list.size() - 1) {
                                        list.remove(vpPhoto.getCurrentItem());
                                        // Setting a new adapter makes the pager rebuild its pages
                                        // from the shortened list.
                                        vpPhoto.setAdapter(new PhotoAdapter(list));
                                        vpPhoto.setCurrentItem(list.size() - 1);
                                        setTopBarTitle(String.format("%s/%s", list.size(), list.size()));
                                    } else {
                                        list.remove(vpPhoto.getCurrentItem());
                                        vpPhoto.setAdapter(new PhotoAdapter(list));
                                        vpPhoto.setCurrentItem(position);
                                        setTopBarTitle(String.format("%s/%s", position + 1, list.size()));
                                    }

                                    // Once the last photo is gone there is nothing to show, so the
                                    // empty list is returned at once and the screen closes.
                                    if (list.size() == 0) {
                                        Intent data = new Intent();
                                        data.putExtra("key_entity", list);
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }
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
        vpPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes; list.size() reflects any deletions because
                // the list is shared with the adapter.
                setTopBarTitle(String.format("%s/%s", position + 1, list.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTopBarLeftView(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns the possibly shortened list with RESULT_OK whether or not anything
                // was deleted.
                Intent data = new Intent();
                data.putExtra("key_entity", list);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    class PhotoAdapter extends PagerAdapter {

        /**
         * Overwritten by the constructor with the caller's list object, not a copy.
         */
        List<String> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        public PhotoAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own inflated view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mActivity, R.layout.viewpager_item_photo, null);
            if (!TextUtils.isEmpty(list.get(position))) {
                if (list.get(position).startsWith("http")) {
                    ImageLoader.getInstance()
                            .displayImage(list.get(position), (ImageView) view.findViewById(R.id.ivIcon));
                } else {
                    ImageLoader.getInstance()
                            .displayImage("file://" + list.get(position), (ImageView) view.findViewById(R.id.ivIcon));
                }
            }
            container.addView(view);
            return view;
        }
    }
}
