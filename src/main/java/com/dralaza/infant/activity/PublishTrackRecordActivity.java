/*
 * Lets the user write a growth-record entry, attach photos and an optional place, then publish it.
 * Each photo path, whether it comes from the launch intent, the gallery picker or the camera, is
 * handed to IUploadManager as soon as it is picked. PhotoAdapter keeps the list of local paths
 * shown in the grid. On publish, the upload results are filtered against the adapter's current
 * list, joined into one comma-separated string, and sent with the text and address to
 * addGrowthRecord. onActivityResult routes each child screen's result back by request code.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.NearByInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.publish.IUploadManager;
import com.dralaza.infant.protocol.publish.UploadManagerImpl;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.IRequest;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.dralaza.infant.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishTrackRecordActivity extends BaseActivity {

    @InjectView(R.id.etContent)
    EditText etContent;
    @InjectView(R.id.gvPhotos)
    NoScrollGridView gvPhotos;
    @InjectView(R.id.rlContainer)
    View rlContainer;
    @InjectView(R.id.tvLocation)
    TextView tvLocation;

    /**
     * Created in initViews; receives every picked path through uploadFile and later hands the
     * results to the publish handler.
     */
    IUploadManager iUploadManager;
    /**
     * Title of the chosen place; the empty string means no place and is sent as-is to
     * addGrowthRecord.
     */
    String address = "";

    public static void start(Activity activity,
                             int requestCode) {
        Intent intent = new Intent(activity, PublishTrackRecordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The paths travel under "key_photos"; initViews reads them, queues them for upload and builds
     * the grid from them.
     */
    public static void start(Activity activity, ArrayList<String> paths,
                             int requestCode) {
        Intent intent = new Intent(activity, PublishTrackRecordActivity.class);
        intent.putExtra("key_photos", paths);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_track_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must exist before the uploadFile call below, because uploadFile passes paths straight to
        // iUploadManager.
        iUploadManager = new UploadManagerImpl(mActivity, MainApplication.get().getRequestQueue());
        setTopBarTitle("成长新变化");

        // Only the photo-carrying start adds this extra; photoAdapter is otherwise created only in
        // the delete-photo result branch.
        if (getIntent().hasExtra("key_photos")) {
            final ArrayList<String> paths = getIntent().getStringArrayListExtra("key_photos");
            uploadFile(paths);
            // The adapter holds this same list object, so later addData calls append to it
            // directly.
            photoAdapter = new PhotoAdapter(paths);
            gvPhotos.setAdapter(photoAdapter);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setTopBarRightView("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is required; photos and place are optional.
                if (checkInput()) {
                    final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "发布中...");
                    // The HUD stays on screen until addGrowthRecord answers, with either a
                    // response or an error.
                    iUploadManager.getUploadResult(new IRequest<List<FileUpResultInfo>>() {

                        @Override
                        public void request(List<FileUpResultInfo> fileUpResultInfos) {

                            // Example: results for a.jpg, b.jpg and c.jpg with b.jpg removed in
                            // the grid produce "urlA,urlC".
                            StringBuffer pictureUrls = new StringBuffer();
                            for (int i = 0; i < fileUpResultInfos.size(); i++) {
                                // 在PhotoDetailActivity里删掉的图片不发布
                                if (!photoAdapter.getResult().contains(fileUpResultInfos.get(i).oldFilePath)) {
                                    continue;
                                }
                                // The first kept URL is written bare and each later one gets a
                                // leading comma, so no stray comma appears even when the first
                                // result was skipped.
                                if (pictureUrls.length() == 0) {
                                    pictureUrls.append(fileUpResultInfos.get(i).result);
                                } else {
                                    pictureUrls.append("," + fileUpResultInfos.get(i).result);

                                }
                            }

                            getMoccaApi().addGrowthRecord(etContent.getText().toString(), pictureUrls.toString(), address, new Response.Listener<BaseEntity>() {
                                @Override
                                public void onResponse(BaseEntity response) {
                                    toast(response.msg);
                                    progressHUD.dismiss();
                                    // On a non-success status the server message is still shown
                                    // and the screen stays open, so the user can publish again.
                                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                                        // RESULT_OK tells the caller, which started this screen
                                        // for a result, that a record was added.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    netError();
                                    progressHUD.dismiss();
                                }
                            });

                        }
                    });

                }
            }
        });

        setTopBarLeftView(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving by back always passes through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The negative button labelled "确定" finishes the activity, and the positive one labelled "取消"
     * only closes the dialog.
     */
    private void showBack() {
        new AlertDialog.Builder(mActivity)
                .setTitle("提醒")
                .setMessage("确认退出？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private boolean checkInput() {
        boolean result = true;
        // Whitespace-only text passes, because TextUtils.isEmpty checks only for null or zero
        // length.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            toast("内容不能为空");
            result = false;
        }
        return result;
    }

    @OnClick(R.id.tvLocation)
    public void onLocationClick() {
        GrowthRecordLocationActivity.start(mActivity, REQUEST_SELECT_LOCATION);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera wrote its image to the pictureUrl chosen in startCamera, so the path is read
        // from that field, not from data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_START_CAMERA) {
            ArrayList<String> list = new ArrayList<>();
            list.add(pictureUrl);
            uploadFile(list);
            photoAdapter.addData(list);
            photoAdapter.notifyDataSetChanged();

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_PHOTOS) {
            ArrayList<String> paths = data.getStringArrayListExtra(SelectPhotoActivity.KEY_FILES_PATH);
            uploadFile(paths);
            photoAdapter.addData(paths);
            photoAdapter.notifyDataSetChanged();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_LOCATION) {
            // A result without "key_entity" resets the label to its placeholder and clears the
            // address.
            if (data.hasExtra("key_entity")) {
                NearByInfos.NearByInfo nearByInfo = (NearByInfos.NearByInfo) data.getSerializableExtra("key_entity");
                address = nearByInfo.title;
                tvLocation.setText(address);
            } else {
                tvLocation.setText("所在位置");
                address = "";
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DELETE_PHOTO) {
            // The detail screen returns the paths that survive. A new adapter replaces the old
            // one, while uploads already queued for removed photos remain, and the publish loop
            // skips them.
            ArrayList<String> paths = data.getStringArrayListExtra("key_entity");
            photoAdapter = new PhotoAdapter(paths);
            gvPhotos.setAdapter(photoAdapter);

        }
    }

    /**
     * Wraps a single path in a list and queues it like any batch.
     */
    private void uploadFile(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        uploadFile(list);
    }

    private void uploadFile(ArrayList<String> paths) {
        iUploadManager.add(paths);
    }

    /***
     * 显示选择相册还是拍摄的对话框
     */
    private void showSelectPhoto() {

        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View view = View.inflate(mActivity, R.layout.pop_change_photo, null);
        view.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
                // Limits the picker so the grid total stays at nine; for example, five photos
                // leave room for four more.
                int selectMax = 9 - photoAdapter.getResult().size();
                SelectPhotoActivity.start(mActivity, selectMax, REQUEST_SELECT_PHOTOS);
            }
        });
        view.findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop.dismiss();
                startCamera();
            }
        });

        // Restores full opacity whenever the popup closes, whatever closed it, undoing the 0.5 dim
        // applied just before it is shown.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(view, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamped file in the camera cache dir; it is kept in the field because
        // onActivityResult reads it back after the camera returns.
        pictureUrl = CommonParameter.getCameraCacheDir(mActivity) + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_START_CAMERA);
    }

    /**
     * Path of the latest camera capture; each startCamera call overwrites it.
     */
    public String pictureUrl = "";
    PhotoAdapter photoAdapter;

    /**
     * Grid adapter over local photo paths; while it holds fewer than nine, it adds an extra "add
     * photo" tile as the last cell.
     */
    class PhotoAdapter extends BaseAdapter {

        public PhotoAdapter(ArrayList<String> list) {
            this.list = list;
        }

        ArrayList<String> list;

        public ArrayList<String> getResult() {
            return list;
        }

        public void addData(ArrayList<String> datas) {
            list.addAll(datas);
        }

        @Override
        public int getCount() {

            // For example, 3 paths give 4 cells, the last being the add tile, and 9 paths give 9
            // photo cells with no add tile.
            return list.size() == 9 ? 9 : list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Cell side in pixels: screen width minus 45dp of spacing, split over four columns. For
         * example, 1080px at density 3 gives (1080-135)/4 = 236 after integer division.
         */
        int width = (CommonParameter.getScreenWidth(mActivity) - CommonHelper.dp2px(mActivity, 45)) / 4;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call rather than reusing convertView.
            View view = View.inflate(mActivity, R.layout.gridview_item_image, null);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            // Below nine photos, the last position is the add tile and the others show photos; at
            // nine, every position is a photo.
            if (getResult().size() != 9) {
                if (position == getCount() - 1) {
                    ivIcon.setImageResource(R.drawable.img_add_photo);
                    ivIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showSelectPhoto();
                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage("file://" + list.get(position), ivIcon);
                    ivIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Passes the whole list and the tapped index; the detail screen's
                            // answer comes back as REQUEST_DELETE_PHOTO.
                            PhotoDetailActivity.start(mActivity, list, position, REQUEST_DELETE_PHOTO);
                        }
                    });
                }
            } else {
                ImageLoader.getInstance().displayImage("file://" + list.get(position), ivIcon);
                ivIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        PhotoDetailActivity.start(mActivity, list, position, REQUEST_DELETE_PHOTO);
                    }
                });
            }

            // Makes every cell a square of the computed width.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
            view.setLayoutParams(params);
            return view;
        }

        class ViewHolder {
            ImageView ivIcon;
        }
    }
}
