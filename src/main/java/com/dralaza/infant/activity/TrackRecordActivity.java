/*
 * Hosts a two-page screen: a feed of growth-record posts and a cloud photo album grouped by year
 * and month. A ViewPager and two tab views are kept in step through switchTab. The top-bar button
 * opens a popup of publish options. Picked photos or a camera shot travel through onActivityResult
 * to the publish screen, and a successful publish reloads both pages. Feed rows let the poster
 * delete a post, and anyone can toggle a like or open the shared reply bar, whose onSendClick
 * posts a comment for replyId and hands the server's comment back to the feed through addComment.
 * Each page loads page 1 itself and later pages through its adapter's nextPage.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.CloudPhotoInfos;
import com.dralaza.infant.entity.CommentDateInfos;
import com.dralaza.infant.entity.GrowthRecordInfos;
import com.dralaza.infant.entity.PicDate;
import com.dralaza.infant.entity.PraiseDateInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.dralaza.infant.view.NoScrollGridView;
import com.dralaza.infant.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长档案
 */
public class TrackRecordActivity extends BaseActivity {

    /**
     * Anchor view that showSelect passes to the popup.
     */
    @InjectView(R.id.rlContainer)
    View rlContainer;
    /**
     * Reply bar; onKeyDown checks whether it is visible to decide whether Back closes it.
     */
    @InjectView(R.id.llReplyContent)
    View llReplyContent;
    @InjectView(R.id.etReplyContent)
    EditText etReplyContent;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Starts as two null slots, so initEvents and switchTab depend on initViews having replaced it
     * with the real tab views. Index i must be the tab for pager page i.
     */
    View[] tabs = new View[2];
    /**
     * These instances are the only pages TabAdapter hands out. Index 0 is cast to GrowthRecordFragment in
     * onSendClick, and both are reloaded by index after a publish result, so the order must not
     * change.
     */
    BaseFragment[] fragments = {new GrowthRecordFragment(), new PhotoFragment()};

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrackRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_track_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("成长档案");
        // Order matters: tab_grownth is index 0 (the feed) and tab_photo is index 1 (the album),
        // matching the fragments array.
        tabs = new View[]{findViewById(R.id.tab_grownth), findViewById(R.id.tab_photo)};
        // The adapter serves the fixed fragments array, so the pages are always those two
        // instances in that order.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here, which keeps the tab highlight and the
                // top-bar button in step with the visible page.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The index is copied into a final local so each listener keeps its own value. For
        // example, tapping tab 1 calls setCurrentItem(1), which fires onPageSelected and then
        // switchTab(1).
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // The page-change listener does not fire for the page shown at start, so the initial
        // highlight and top-bar button are set explicitly.
        switchTab(0);
    }

    /**
     * Builds the publish popup. Its options depend on the current page at the moment it opens: the
     * album page gets two cells (album, camera), and the feed page gets four (album, camera,
     * height/weight, text). Grid positions map to the list order, so positions 2 and 3 can only be
     * tapped on the feed page.
     */
    private void showSelect() {
        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View view = View.inflate(mActivity, R.layout.pop_publish_trackrecord, null);
        List<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(R.drawable.tab_grownth_photo, "相册"));
        list.add(new TabInfo(R.drawable.tab_grownth_camera, "拍照"));
        if (viewPager.getCurrentItem() == 0) {
            list.add(new TabInfo(R.drawable.tab_grownth_weight, "体重身高"));
            list.add(new TabInfo(R.drawable.tab_grownth_text, "文字"));
        }
        NoScrollGridView gvTabs = (NoScrollGridView) view.findViewById(R.id.gvTabs);
        gvTabs.setAdapter(new PopTabAdapter(mActivity, list, R.layout.listview_item_hometabs));
        gvTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // REQUEST_SELECT_PHOTOS is matched in onActivityResult, which forwards the picked
                    // paths to the publish screen.
                    SelectPhotoActivity.start(mActivity, 9, REQUEST_SELECT_PHOTOS);
                } else if (position == 1) {
                    startCamera();
                } else if (position == 2) {
                    // Both publish screens use REQUEST_PUBLICH_RECORD; a successful result reloads both fragments.
                    PublishGrowthRecordActivity.start(mActivity, REQUEST_PUBLICH_RECORD);
                } else if (position == 3) {
                    PublishTrackRecordActivity.start(mActivity, REQUEST_PUBLICH_RECORD);
                }
                // Every choice closes the popup, and the dismiss listener then restores the window
                // opacity.
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from showSelect. Because this runs on every dismissal,
                // tapping outside the popup also restores the window.
                setBackgroundAlpha(1);
            }
        });
        // Dims the activity window to half opacity while the popup is shown. The dismiss listener
        // is registered first, so no dismissal can leave the window dimmed.
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(view, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Selects exactly the tab at position and deselects the others, then sets the title and
     * top-bar icon for that page. Both icons open the same showSelect, which reads the current
     * page itself to choose its options.
     */
    private void switchTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            if (position == i) {
                tabs[i].setSelected(true);
            } else {
                tabs[i].setSelected(false);
            }
        }
        if (position == 0) {
            setTopBarTitle("成长档案");
            setTopBarRightImageView(R.drawable.publish_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelect();
                }
            });
        } else {
            setTopBarTitle("云相册");
            setTopBarRightImageView(R.drawable.img_add_growns_photo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelect();
                }
            });
        }
    }

    /**
     * Loads nothing of its own; each page fragment fetches its own data.
     */
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
    }

    /**
     * Bound to tvSend through the injector. It needs replyId from showReply and non-empty text. On
     * a success status it clears the input, appends the returned comment to the matching post in
     * the feed fragment, and hides the keyboard. Any other status only shows the server message,
     * and a network error does nothing.
     */
    @OnClick(R.id.tvSend)
    public void onSendClick() {
        if (checkInput()) {
            getMoccaApi().addReview(replyId, etReplyContent.getText().toString(), new Response.Listener<CommentDateInfos>() {
                @Override
                public void onResponse(CommentDateInfos response) {
                    // The server's message is shown whether or not the status is success.
                    toast(response.msg);
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        etReplyContent.setText("");
                        ((GrowthRecordFragment) fragments[0]).addComment(replyId, response.result);
                        hideInputSoft();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }


    /**
     * 检测输入内容是否合法
     *
     * @return true 合法 false 非法
     */
    private boolean checkInput() {
        // Returns false without a message while no post has been chosen (replyId empty). It shows
        // a toast only when a post is chosen but the text is empty. Text made only of spaces
        // counts as non-empty and passes.
        boolean result = false;
        if (!TextUtils.isEmpty(replyId)) {
            if (TextUtils.isEmpty(etReplyContent.getText().toString())) {
                toast("回复内容不能为空");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * While the reply bar is visible, the first Back press only hides it and consumes the event.
     * The next Back press goes to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && llReplyContent.getVisibility() == View.VISIBLE) {
            llReplyContent.setVisibility(View.GONE);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Holds the path given to the camera. The result for REQUEST_START_CAMERA reads this field rather than the
     * returned Intent, since with EXTRA_OUTPUT the photo goes to this file.
     */
    public String pictureUrl = "";

    /**
     * Launches the system camera with an output file named from the current time in milliseconds,
     * such as <cacheDir>/1700000000000.jpg. The path is stored in pictureUrl before launch so the
     * result handler can find the photo.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        pictureUrl = CommonParameter.getCameraCacheDir(mActivity) + File.separator + System.currentTimeMillis() + ".jpg";
        // Uri.fromFile gives a file: URI for the output location.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_START_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs before the request codes are matched here.
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_SELECT_PHOTOS is the photo picker, whose paths arrive under "key_files_path". REQUEST_START_CAMERA is the camera,
        // whose single path is pictureUrl. REQUEST_PUBLICH_RECORD is a finished publish, which refreshes both pages.
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PHOTOS) {
            // The picked paths go straight into a new publish screen, whose own result comes back
            // here under REQUEST_PUBLICH_RECORD.
            PublishTrackRecordActivity.start(mActivity, data.getStringArrayListExtra(SelectPhotoActivity.KEY_FILES_PATH), REQUEST_PUBLICH_RECORD);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_START_CAMERA) {
            ArrayList<String> list = new ArrayList<>();
            // A camera shot becomes a one-element list, so the publish screen receives the same
            // list shape as from the photo picker.
            list.add(pictureUrl);
            PublishTrackRecordActivity.start(mActivity, list, REQUEST_PUBLICH_RECORD);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PUBLICH_RECORD) {
            // Both pages are reloaded, since a new post can show up in the feed and in the album.
            fragments[0].onLoadDatas();
            fragments[1].onLoadDatas();
        }
    }

    /**
     * Called by feed rows with the post id and the author's name. It records replyId for
     * onSendClick, shows the reply bar and sets the hint from the name. For example, "Mia" gives
     * the hint "回复Mia:". It then opens the soft keyboard on the input.
     */
    public void showReply(String id, String name) {
        replyId = id;
        llReplyContent.setVisibility(View.VISIBLE);
        // requestFocus has no effect on a view that is not focusable in touch mode, so that is
        // enabled first.
        etReplyContent.setFocusableInTouchMode(true);
        etReplyContent.requestFocus();
        etReplyContent.setHint(String.format("回复%s:", name));
        showInputSoft(etReplyContent);
    }

    /**
     * Hides the bar and keyboard but keeps replyId, so a later send still targets the last chosen
     * post.
     */
    public void hideReply() {
        llReplyContent.setVisibility(View.GONE);
        hideInputSoft();
    }

    /**
     * Null until the first showReply. checkInput refuses to send while it is empty.
     */
    String replyId;

    /**
     * Hands out the preset fragment instances. The count of 2 must match the length of both
     * fragments and tabs.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at two pages; adding a page means growing fragments and tabs too.
            return 2;
        }
    }

    /**
     * Growth-record feed page. A successful page-1 load replaces the list adapter. Touching the
     * list hides the activity's reply bar. addComment updates a post in place after a reply is
     * sent.
     */
    public static class GrowthRecordFragment extends BaseFragment {

        @InjectView(R.id.listview)
        ListView listView;

        @Override
        protected int getViewId() {
            return R.layout.fragment_listview;
        }


        @Override
        protected void initViews() {
            // The listener returns false so the list still scrolls and handles clicks while any
            // touch hides the reply bar. This requires the hosting activity to be a
            // TrackRecordActivity.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((TrackRecordActivity) getActivity()).hideReply();
                    return false;
                }
            });
        }

        @Override
        protected void onLoadDatas() {
            // Requests page 1. A new adapter is built on each successful load, so
            // trackRecordAdapter always refers to the latest results.
            getMoccaApi().selectGrowthRecord(1, new Response.Listener<GrowthRecordInfos>() {
                @Override
                public void onResponse(GrowthRecordInfos response) {
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        // The adapter pages 10 items at a time and uses separate row layouts for
                        // the loading and failed states.
                        listView.setAdapter(trackRecordAdapter = new TrackRecordAdapter(mActivity, response.result, 10, R.layout.listview_item_track_record, R.layout.listview_item_loading, R.layout.listview_item_failed));
                        onDataArrived(response);
                    } else {
                        onDataEmpty();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error is reported as arrived data with null content.
                    onDataArrived(null);
                }
            });
        }

        /**
         * Searches the current results for the first post whose id equals id. It creates that
         * post's comment list if it is null and appends data. The list is refreshed even when no
         * post matches. This needs trackRecordAdapter to be set, meaning at least one successful
         * load has happened.
         */
        public void addComment(String id, GrowthRecordInfos.CommentDate data) {
            for (int i = 0; i < trackRecordAdapter.getResult().size(); i++) {
                if (trackRecordAdapter.getResult().get(i).id.equals(id)) {
                    if (trackRecordAdapter.getResult().get(i).commentDate == null) {
                        trackRecordAdapter.getResult().get(i).commentDate = new ArrayList<>();
                    }
                    trackRecordAdapter.getResult().get(i).commentDate.add(data);
                    break;
                }
            }
            trackRecordAdapter.notifyDataSetChanged();
        }


        /**
         * Null until the first successful load; replaced on each reload.
         */
        TrackRecordAdapter trackRecordAdapter;


        //成长档案
        class TrackRecordAdapter extends MengBaseAdapter<GrowthRecordInfos.GrowthRecordInfo> {

            int maxWidth;

            public TrackRecordAdapter(Activity context, List<GrowthRecordInfos.GrowthRecordInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
                super(context, list, pageSize, res, loadingRes, retryRes);
                maxWidth = CommonParameter.getScreenWidth(context) - CommonHelper.dp2px(mContext, 90);
            }

            /**
             * The base adapter supplies the row view. A ViewHolder is stored in its tag on first
             * use, so later binds skip the findViewById lookups.
             */
            @Override
            protected View getView(final int position, View convertView, ViewGroup parent, final GrowthRecordInfos.GrowthRecordInfo value) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView.setTag(holder = new ViewHolder());
                    holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
                    holder.lvPhotos = (NoScrollGridView) convertView.findViewById(R.id.lvPhotos);
                    holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
                    holder.llReply = convertView.findViewById(R.id.llReply);

                    holder.tvPraise = (TextView) convertView.findViewById(R.id.tvPraise);
                    holder.tvComment = convertView.findViewById(R.id.tvComment);
                    holder.ivReply = convertView.findViewById(R.id.ivReply);
                    holder.llPraiseNameContainer = convertView.findViewById(R.id.llPraiseNameContainer);
                    holder.line = convertView.findViewById(R.id.line);
                    holder.llPraiseNames = (TextView) convertView.findViewById(R.id.llPraiseNames);
                    holder.lvReply = (NoScrollListView) convertView.findViewById(R.id.lvReply);
                    holder.llMore = convertView.findViewById(R.id.llMore);
                }
                // Collapses the row's action menu on every bind, so a recycled row never shows a
                // menu left open for another post.
                holder.llReply.setVisibility(View.GONE);
                final ViewHolder tempHolder = holder;
                ImageLoader.getInstance().displayImage(value.flogo, holder.ivIcon);
                holder.tvName.setText(value.fname);
                // Picks the row type. If either height or weight is empty, it is a text post with
                // a photo grid. Only when both are present is it a measurement post. For example,
                // height "75" and weight "9.5" give "宝宝身高：75cm 体重：9.5kg" with no photos.
                if (TextUtils.isEmpty(value.height) || TextUtils.isEmpty(value.weight)) {
                    holder.tvMessage.setText(value.content);
                    holder.lvPhotos.setAdapter(new PhotoAdapter(mContext, value.picDate, R.layout.listview_item_photo));
                } else {
                    holder.tvMessage.setText(String.format("宝宝身高：%scm 体重：%skg", value.height, value.weight));
                    // Clears the grid so a recycled row does not keep another post's photos.
                    holder.lvPhotos.setAdapter(null);
                }
                // The address line is shown only when the address has text.
                if (!TextUtils.isEmpty(value.address)) {
                    holder.tvAddress.setVisibility(View.VISIBLE);
                    holder.tvAddress.setText(value.address);
                } else {
                    holder.tvAddress.setVisibility(View.GONE);
                }
                holder.tvTime.setText(CommonHelper.formatTime(value.releasedate));
                // The delete button is shown only when the post's uid equals the logged-in user's
                // id.
                if (value.uid == UserManager.get().getUserInfo().id) {
                    holder.tvDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDelete.setVisibility(View.GONE);
                }
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation before deleting. The delete request is sent from
                        // the negative button, labelled "确定". The positive button, labelled "取消",
                        // does nothing.
                        new AlertDialog.Builder(mActivity).setTitle("提醒").setMessage("确定删除？").
                                setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On success, removes the item at the position captured
                                        // when this row was bound, then refreshes the list. A
                                        // failure shows only the server message.
                                        getMoccaApi().delGrowthRecord(value.id, new Response.Listener<BaseEntity>() {
                                            @Override
                                            public void onResponse(BaseEntity response) {
                                                toast(response.msg);
                                                if (response.status == MoccaApi.RESULT_SUCCESS) {
                                                    getResult().remove(position);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                            }
                                        });
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                    }
                });
                holder.llReply.setVisibility(View.GONE);
                // First hides whichever menu was opened last, on any row. Then it shows or hides
                // this row's menu according to its visibility after that step, and records this
                // menu as the last opened.
                holder.ivReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (oldReplyContainer != null) {
                            oldReplyContainer.setVisibility(View.GONE);
                        }
                        if (tempHolder.llReply.getVisibility() == View.VISIBLE) {
                            tempHolder.llReply.setVisibility(View.GONE);
                        } else {
                            tempHolder.llReply.setVisibility(View.VISIBLE);
                        }
                        oldReplyContainer = tempHolder.llReply;
                    }
                });
                //0 没赞过
                if (value.isPraise == 0) {
                    holder.tvPraise.setText("赞");
                    holder.tvPraise.setSelected(false);
                } else {
                    holder.tvPraise.setText("取消赞");
                    holder.tvPraise.setSelected(true);
                }
                // Toggles the current user's like. When the post is already liked, it finds the
                // user's like record in praiseDate to get that record's id, and no request is sent
                // if none matches. When the post is not liked, it adds a like and appends the
                // server's record, creating the list first if it is null. The menu collapses right
                // away, before any response arrives.
                holder.tvPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (value.isPraise != 0) {

                            for (int i = 0; i < value.praiseDate.size(); i++) {
                                if (value.praiseDate.get(i).uid == UserManager.get().getUserInfo().id) {
                                    // The like record's id is sent as a String.
                                    getMoccaApi().delPraise(String.valueOf(value.praiseDate.get(i).id), new Response.Listener<BaseEntity>() {
                                        @Override
                                        public void onResponse(BaseEntity response) {
                                            toast(response.msg);
                                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                                value.isPraise = 0;
                                                for (int i = 0; i < value.praiseDate.size(); i++) {
                                                    if (value.praiseDate.get(i).uid == UserManager.get().getUserInfo().id) {
                                                        // Removes only the first record that belongs to the
                                                        // current user, then stops.
                                                        value.praiseDate.remove(i);
                                                        break;
                                                    }
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                        }
                                    });
                                    // Stops at the first matching record, so at most one delete
                                    // request is sent per click.
                                    break;
                                }
                            }
                        } else {
                            getMoccaApi().addPraise(value.id, new Response.Listener<PraiseDateInfos>() {
                                @Override
                                public void onResponse(PraiseDateInfos response) {
                                    toast(response.msg);
                                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                                        value.isPraise = 1;
                                        notifyDataSetChanged();
                                        if (value.praiseDate == null) {
                                            value.praiseDate = new ArrayList<>();
                                        }
                                        value.praiseDate.add(response.result);
                                        notifyDataSetChanged();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                        }
                        // Collapses the menu whatever the request outcome.
                        tempHolder.llReply.setVisibility(View.GONE);
                    }
                });
                // Opens the activity's shared reply bar aimed at this post and its author, and
                // closes the row menu.
                holder.tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TrackRecordActivity) (getActivity())).showReply(value.id, value.fname);
                        tempHolder.llReply.setVisibility(View.GONE);
                    }
                });

                // The likes/comments area is shown when either list has entries. The divider below
                // is shown only when both do. For example, 2 likes and 0 comments show the area
                // but hide the divider.
                if ((value.praiseDate != null && value.praiseDate.size() != 0) || (value.commentDate != null && value.commentDate.size() != 0)) {
                    holder.llMore.setVisibility(View.VISIBLE);
                } else {
                    holder.llMore.setVisibility(View.GONE);
                }

                if ((value.praiseDate != null && value.praiseDate.size() != 0) && (value.commentDate != null && value.commentDate.size() != 0)) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
                if (value.praiseDate != null && value.praiseDate.size() != 0) {
                    holder.llPraiseNameContainer.setVisibility(View.VISIBLE);
                    // Joins the names with commas and no trailing separator. For example, names A,
                    // B and C become "A,B,C".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < value.praiseDate.size(); i++) {
                        if (i == 0) {
                            sb.append(value.praiseDate.get(i).uname);
                        } else {
                            sb.append("," + value.praiseDate.get(i).uname);
                        }
                    }
                    holder.llPraiseNames.setText(sb.toString());
                } else {
                    holder.llPraiseNameContainer.setVisibility(View.GONE);
                }
                // The reply adapter is rebuilt on every bind from the post's comment list, so
                // comments added by addComment appear after notifyDataSetChanged.
                holder.lvReply.setAdapter(new ReplyAdapter(mContext, value.commentDate, R.layout.listview_item_reply));
                return convertView;
            }

            /**
             * Shared by all rows of this adapter; it holds the most recently opened action menu so
             * that opening another can hide it.
             */
            View oldReplyContainer;

            @Override
            public void nextPage(int page, int pageSize, final ILoadNextPageData<GrowthRecordInfos.GrowthRecordInfo> iLoadNextPageData) {
                super.nextPage(page, pageSize, iLoadNextPageData);
                // page is passed straight to the API, and the result is handed to the callback
                // without checking status.
                getMoccaApi().selectGrowthRecord(page, new Response.Listener<GrowthRecordInfos>() {
                    @Override
                    public void onResponse(GrowthRecordInfos response) {
                        iLoadNextPageData.loadNextPageData(response.result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iLoadNextPageData.loadNextPageData(null);
                    }
                });
            }

            class ViewHolder {
                ImageView ivIcon;
                TextView tvName;
                TextView tvMessage;
                NoScrollGridView lvPhotos;
                TextView tvAddress;
                TextView tvTime;
                TextView tvDelete;
                View llReply;

                TextView tvPraise;
                View tvComment;
                View ivReply;
                View line;
                View llMore;
                View llPraiseNameContainer;
                TextView llPraiseNames;
                NoScrollListView lvReply;
            }
        }

        /**
         * Lists a post's comments as "name : text", for example "Ann : hi". A long press asks for
         * confirmation and deletes the comment; on success the entry at the bound position is
         * removed and the list refreshes.
         */
        class ReplyAdapter extends MengBaseAdapter<GrowthRecordInfos.CommentDate> {

            public ReplyAdapter(Activity context, List<GrowthRecordInfos.CommentDate> list, int res) {
                super(context, list, res);
            }


            @Override
            protected View getView(final int position, View convertView, ViewGroup parent, final GrowthRecordInfos.CommentDate value) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView.setTag(holder = new ViewHolder());
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                }
                holder.tvContent.setText(String.format("%s : %s", value.uname, value.comment));
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(mContext).setTitle("提醒").setMessage("确认删除").
                                setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getMoccaApi().delCommend(value.id, new Response.Listener<BaseEntity>() {
                                            @Override
                                            public void onResponse(BaseEntity response) {
                                                // Unlike the other requests in this file, the server
                                                // message is shown only on success.
                                                if (response.status == MoccaApi.RESULT_SUCCESS) {
                                                    toast(response.msg);
                                                    getResult().remove(position);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                            }
                                        });
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                return convertView;
            }

            class ViewHolder {
                TextView tvContent;
            }
        }

        //专辑图片
        class PhotoAdapter extends MengBaseAdapter<PicDate> {

            /**
             * Side length of each square thumbnail, so that three fit per row: (screen width -
             * 102dp) / 3. For example, if 102dp comes to 306 pixels on a 1080-pixel-wide screen,
             * each side is (1080 - 306) / 3 = 258 pixels.
             */
            int maxWidth;

            public PhotoAdapter(Activity context, List<PicDate> list, int res) {
                super(context, list, res);
                maxWidth = (CommonParameter.getScreenWidth(context) - CommonHelper.dp2px(mContext, 102)) / 3;

            }

            @Override
            protected View getView(final int position, View convertView, ViewGroup parent, final PicDate value) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView.setTag(holder = new ViewHolder());
                    holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                }
                ImageLoader.getInstance().displayImage(value.pic, holder.ivIcon);
                // Applied on every bind, so each thumbnail stays square at maxWidth even in a
                // recycled cell.
                holder.ivIcon.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, maxWidth));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer with this post's whole photo list and the tapped index,
                        // so it can start on that photo.
                        PhotoViewerActivity.start(mContext, "", (ArrayList<PicDate>) getResult(), position);
                    }
                });
                return convertView;
            }

            class ViewHolder {
                ImageView ivIcon;
            }
        }
    }

    //云相册
    public static class PhotoFragment extends BaseFragment {

        /**
         * Album list; a header summarising all photos is added once above the year rows.
         */
        @InjectView(R.id.listview)
        ListView listview;
        /**
         * Registered with the host activity in initViews and unregistered in onDestroy, so these
         * two calls must stay paired.
         */
        DeletePhotoReceiver deletePhotoReceiver;

        @Override
        protected int getViewId() {
            return R.layout.fragment_listview;
        }

        @Override
        protected void initViews() {
            deletePhotoReceiver = new DeletePhotoReceiver();
            // Any broadcast with the action "action_login_state_changed" reloads the album through
            // DeletePhotoReceiver.
            getActivity().registerReceiver(deletePhotoReceiver, new IntentFilter("action_login_state_changed"));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            getActivity().unregisterReceiver(deletePhotoReceiver);
        }

        @Override
        protected void onLoadDatas() {
            // Requests page 1. A success status rebuilds the adapter and refreshes the header. Any
            // other status shows the empty placeholder, and a network error reports null data.
            getMoccaApi().selectCloudalbum(1, new Response.Listener<CloudPhotoInfos>() {
                @Override
                public void onResponse(final CloudPhotoInfos response) {
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        // The header is inflated and added to the list only once, so reloads do
                        // not stack headers. Later loads only update its count, cover and click
                        // target.
                        if (headerView == null) {
                            headerView = View.inflate(mActivity, R.layout.listview_item_top_all_photos, null);
                            ((TextView) headerView.findViewById(R.id.tvCount)).setText(String.format("%s张", response.result.size() == 0 ? "" : response.result.get(0).allCount));
                            if (response.result.size() != 0) {
                                // The cover is the first day's photo of the first month of the
                                // first year. This is only read when the results are not empty.
                                ImageLoader.getInstance().displayImage(response.result.get(0).months.get(0).days.get(0).pic, (ImageView) headerView.findViewById(R.id.ivIcon));
                            }
                            headerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the full album view with the whole result list of this
                                    // load.
                                    CloudPhotosActivity.start(mActivity, (ArrayList<CloudPhotoInfos.CloudPhotoInfo>) response.result);
                                }
                            });
                            listview.addHeaderView(headerView);
                        } else {
                            ((TextView) headerView.findViewById(R.id.tvCount)).setText(String.format("%s张", response.result.size() == 0 ? "" : response.result.get(0).allCount));
                            if (response.result.size() != 0) {
                                ImageLoader.getInstance().displayImage(response.result.get(0).months.get(0).days.get(0).pic, (ImageView) headerView.findViewById(R.id.ivIcon));
                            }
                            // The listener is replaced on each reload so that the header always
                            // opens the latest results.
                            headerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CloudPhotosActivity.start(mActivity, (ArrayList<CloudPhotoInfos.CloudPhotoInfo>) response.result);
                                }
                            });
                        }
                        // The adapter pages 10 year rows at a time and uses its own loading and
                        // failed row layouts.
                        listview.setAdapter(photoAdapter = new PhotoAdapter(mActivity, response.result, 10, R.layout.listview_item_cloudphotos, R.layout.listview_item_loading, R.layout.listview_item_failed));
                        onDataArrived(response);
                    } else {
                        // Shows a placeholder image and text instead of the list.
                        onDataEmpty(R.drawable.img_no_task, "暂无相片");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onDataArrived(null);
                }
            });
        }

        PhotoAdapter photoAdapter;
        /**
         * Null until the first successful load; once set, it marks that the header is already in
         * the list.
         */
        View headerView;

        /**
         * One row per year, showing the year and a nested list of its months.
         */
        class PhotoAdapter extends MengBaseAdapter<CloudPhotoInfos.CloudPhotoInfo> {

            public PhotoAdapter(Activity context, List<CloudPhotoInfos.CloudPhotoInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
                super(context, list, pageSize, res, loadingRes, retryRes);
            }

            @Override
            protected View getView(int position, View convertView, ViewGroup parent, final CloudPhotoInfos.CloudPhotoInfo value) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView.setTag(holder = new ViewHolder());
                    holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
                    holder.gvYear = (NoScrollListView) convertView.findViewById(R.id.gvYear);
                }
                // Example: year "2016" shows as "2016年".
                holder.tvYear.setText(String.format("%s年", value.year));
                // The year is passed along so each month row can open the album view for that
                // year.
                holder.gvYear.setAdapter(new YearAdapter(mContext, value.year, value.months, R.layout.listview_item_cloud_photos_month));
                return convertView;
            }

            @Override
            public void nextPage(int page, int pageSize, final ILoadNextPageData<CloudPhotoInfos.CloudPhotoInfo> iLoadNextPageData) {
                // Same paging contract as the feed: the base implementation runs first, the API
                // gets the page number, and an error passes null to the callback.
                super.nextPage(page, pageSize, iLoadNextPageData);
                getMoccaApi().selectCloudalbum(page, new Response.Listener<CloudPhotoInfos>() {
                    @Override
                    public void onResponse(CloudPhotoInfos response) {
                        iLoadNextPageData.loadNextPageData(response.result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        iLoadNextPageData.loadNextPageData(null);
                    }
                });
            }

            class ViewHolder {
                TextView tvYear;
                NoScrollListView gvYear;
            }
        }

        /**
         * Lists a year's months. Each row shows a cover image, the month, an age text and a photo
         * count, and a tap opens that month's photos.
         */
        class YearAdapter extends MengBaseAdapter<CloudPhotoInfos.Month> {

            String year;

            public YearAdapter(Activity context, String year, List<CloudPhotoInfos.Month> list, int res) {
                super(context, list, res);
                this.year = year;
            }

            @Override
            protected View getView(int position, View convertView, ViewGroup parent, final CloudPhotoInfos.Month value) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView.setTag(holder = new ViewHolder());
                    holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                    holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
                    holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
                    holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
                }
                // The cover is the month's first day photo in the small-size display options, so
                // each month needs at least one day entry.
                ImageLoader.getInstance().displayImage(value.days.get(0).pic, holder.ivIcon, Constants.sSmallSizeDisplayImageOptions);
                holder.tvMonth.setText(String.format("%s月份", value.date));
                holder.tvAge.setText(value.age);
                holder.tvCount.setText(String.format("%s张", value.monthCount));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the stored year together with the month's date and days so the
                        // album view can show that month alone.
                        CloudPhotosActivity.start(mActivity, year, value.date, value.days);
                    }
                });
                return convertView;
            }

            class ViewHolder {
                ImageView ivIcon;
                TextView tvMonth;
                TextView tvAge;
                TextView tvCount;
            }
        }

        /**
         * Reloads the album for every broadcast it receives, without inspecting the intent.
         */
        class DeletePhotoReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                onLoadDatas();
            }
        }
    }

    /**
     * Fills the popup grid; each cell shows a TabInfo's icon resource and title.
     */
    class PopTabAdapter extends MengBaseAdapter<TabInfo> {

        public PopTabAdapter(Activity context, List<TabInfo> list, int res) {
            super(context, list, res);
        }


        @Override
        protected View getView(int position, View convertView, ViewGroup parent, TabInfo value) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                convertView.setTag(holder = new ViewHolder());
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            }
            holder.ivIcon.setImageResource(value.icon);
            holder.tvTitle.setText(value.title);
            return convertView;
        }

        class ViewHolder {
            ImageView ivIcon;
            TextView tvTitle;
        }
    }

    /**
     * One popup option: a drawable resource id and its label. The list order in showSelect decides
     * which grid position triggers which action.
     */
    class TabInfo {
        int icon;
        String title;

        TabInfo(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }
}
