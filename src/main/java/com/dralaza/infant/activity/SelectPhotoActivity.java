/*
 * Lets the user pick photos from on-device albums: either several, returned as a list, or one that
 * is handed to ImageCropActivity and whose cropped path is returned. initConfig reads the mode
 * from the launching Intent. onLoadDatas loads the albums from PhotoManager and binds the album at
 * mSelectIndex to the grid, and the folder popup changes mSelectIndex and reloads. PhotoAdapter
 * holds the multi-select state and updates the confirm label through resetCount, and
 * onConfirmClick turns that state into the KEY_FILES_PATH result. In crop mode a tap starts the
 * crop screen, and onActivityResult forwards its KEY_FILE_PATH result to the caller and finishes.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.photos.PhotoAibum;
import com.dralaza.infant.utils.photos.PhotoItem;
import com.dralaza.infant.utils.photos.PhotoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult from this screen; onActivityResult handles
     * only REQUEST_CROP_IMAGE.
     */
    public final static int PARAM_ACTION_CAMERA = 3002;
    public final static int REQUEST_CROP_IMAGE = 3003;

    /**
     * Intent extra keys: KEY_FILES_PATH carries the multi-select result list and KEY_FILE_PATH the
     * single cropped path, while KEY_MAX_COUNT and KEY_TYPE set the mode on launch.
     */
    public static final String KEY_FILES_PATH = "key_files_path";
    public static final String KEY_FILE_PATH = "key_file_path";
    public static final String KEY_MAX_COUNT = "key_max_count";
    public static final String KEY_TYPE = "key_type";

    @InjectView(R.id.gvPhotos)
    GridView gvPhotos;
    @InjectView(R.id.tvFolder)
    TextView tvFolder;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;

    /**
     * Every onLoadDatas call replaces this with a new instance, so the current selection lasts
     * only as long as the album being shown.
     */
    PhotoAdapter photoAdapter;

    /**
     * Filled by onLoadDatas; mSelectIndex indexes into it and the folder popup lists it.
     */
    private List<PhotoAibum> mPhotoAibums;

    /**
     * 文件夹选择窗口
     */
    private PopupWindow pwMyPopWindow;

    /**
     * 当前选中的文件夹下标
     */
    private int mSelectIndex;

    /**
     * 最大可选数量
     */
    private int mMaxSelectCount = 1;

    /**
     * 是否剪切图片
     */
    boolean isNeedCrop;

    private DisplayImageOptions mDefaultOptions;

    /**
     * Crop mode: KEY_TYPE is sent as true and no max count is sent, so mMaxSelectCount stays 1 and
     * a grid tap opens the crop screen instead of toggling selection.
     */
    public static void start(Activity activity, int requestCode) {
        Intent i = new Intent(activity, SelectPhotoActivity.class);
        i.putExtra(KEY_TYPE, true);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Multi-select mode: without KEY_TYPE, isNeedCrop stays false and the caller receives up to
     * maxCount paths under KEY_FILES_PATH.
     */
    public static void start(Activity activity, int maxCount,int requestCode) {
        Intent i = new Intent(activity, SelectPhotoActivity.class);
        i.putExtra(KEY_MAX_COUNT, maxCount);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_photo;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // The hasExtra checks keep the field defaults (no crop, one photo) when an extra is
        // absent.
        if(getIntent().hasExtra(KEY_TYPE))
        {
            isNeedCrop = getIntent().getBooleanExtra(KEY_TYPE,true);
        }
        if(getIntent().hasExtra(KEY_MAX_COUNT))
        {
            mMaxSelectCount = getIntent().getIntExtra(KEY_MAX_COUNT,1);
        }
        // Thumbnail options shared by both adapters. resetViewBeforeLoading clears a recycled view
        // so it does not briefly show the previous image, RGB_565 uses 2 bytes per pixel instead
        // of 4, EXIF orientation is applied, and thumbnails are cached in memory only.
        mDefaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//自动计算缩放比例
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageOnLoading(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("选择图片");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Albums are queried again on each call, including after a folder change; the code expects
        // an album at mSelectIndex, which is 0 on the first load.
        PhotoManager mPhotoManager = new PhotoManager(mActivity);
        mPhotoAibums = mPhotoManager.getPhotoAlbum();
        ArrayList<PhotoItem> photoItems = mPhotoAibums.get(mSelectIndex).photoItems;

        tvFolder.setText(mPhotoAibums.get(mSelectIndex).name);

        // A new adapter starts with an empty selection, so switching folders drops the picks made
        // in the previous album.
        gvPhotos.setAdapter(photoAdapter = new PhotoAdapter(photoItems));
    }

    @OnClick(R.id.tvConfirm)
    public void onConfirmClick() {
        ArrayList<String> paths = new ArrayList<>();
        // Paths are collected in the order the photos were tapped, because selected keeps
        // insertion order.
        List<PhotoItem> list = photoAdapter.getSelected();
        if (list.size() == 0) {
            toast("未选择照片！");
        } else {
            for (int i = 0; i < list.size(); i++) {
                paths.add(list.get(i).imageFilePath);
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(KEY_FILES_PATH,paths);
            setResult(RESULT_OK,data);
            finish();
        }
    }

    private void resetCount(int count) {
        // Example: with 2 photos picked and mMaxSelectCount 9, the label reads 确定(2/9).
        tvConfirm.setText(String.format("确定(%s/%s)", count, mMaxSelectCount));
    }

    @OnClick(R.id.tvFolder)
    public void onTvFolderClick() {
        showPhotoFolder();
    }

    /**
     * 显示相册文件夹
     */
    private void showPhotoFolder() {
        // The popup is built once and reused on later opens.
        if (pwMyPopWindow == null) {

            View view = View.inflate(mActivity, R.layout.pop_photofolder, null);
            // Full width and three fifths of the screen height, e.g. 1200 px on a 2000 px tall
            // screen.
            pwMyPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonParameter.getScreenHeight(mActivity) * 3d / 5d));

            ListView lvPopupList = (ListView) view.findViewById(R.id.listview);

            lvPopupList.setAdapter(new PhotoFolderAdapter(mPhotoAibums));
            lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The index is stored before onLoadDatas runs, so the reload shows the tapped
                    // album and its name.
                    mSelectIndex = position;

                    onLoadDatas();
                    pwMyPopWindow.dismiss();

                }
            });
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            pwMyPopWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));

            pwMyPopWindow.setOutsideTouchable(true);
            pwMyPopWindow.setContentView(view);
        }

        // The popup is placed so its bottom edge meets the top of bottom_bar: with the bar at y
        // 1800 and a popup height of 1200, it is shown at y 600.
        View bottom = findViewById(R.id.bottom_bar);
        int[] location = new int[2];
        bottom.getLocationOnScreen(location);

        // Being focusable, the popup takes touches and the back key while it is open.
        pwMyPopWindow.setFocusable(true);

        pwMyPopWindow.showAtLocation(
                bottom, Gravity.NO_GRAVITY, location[0], location[1] - pwMyPopWindow.getHeight());
    }

    /**
     * Starts the crop screen for the tapped item when isNeedCrop is set and does nothing
     * otherwise, reading the item through the AdapterView's adapter.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 是否需要剪切
            if (isNeedCrop) {
                PhotoItem info = (PhotoItem) parent.getAdapter().getItem(position);
                ImageCropActivity.start(mActivity, info.imageFilePath, REQUEST_CROP_IMAGE);
            }
        }
    };

    /**
     * Grid adapter for one album. selected holds the picked items in tap order and is matched with
     * contains/remove, so it relies on PhotoItem equality.
     */
    class PhotoAdapter extends BaseAdapter {

        List<PhotoItem> selected = new ArrayList<>();

        private List<PhotoItem> list = new ArrayList<>();

        /**
         * The given list is held as passed in, not copied.
         */
        public PhotoAdapter(ArrayList<PhotoItem> list) {
            this.list = list;
        }

        public List<PhotoItem> getSelected() {
            return selected;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder stored as the tag, otherwise
            // the holder is read back from the tag.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_photo, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PhotoItem info = list.get(position);

            ImageLoader.getInstance().displayImage("file://" + info.imageFilePath, holder.icon, mDefaultOptions);

            // Square cells one third of the screen width, e.g. 360 by 360 px on a 1080 px wide
            // screen.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonParameter.getScreenWidth(mActivity) / 3, CommonParameter.getScreenWidth(mActivity) / 3);
            holder.icon.setLayoutParams(lp);

            // 复用的视图需按当前项的选中状态显示
            holder.checkBox.setVisibility(selected.contains(info) ? View.VISIBLE : View.GONE);

            // A final copy so the click listener can reach this row's check mark.
            final ViewHolder tempHolder = holder;

            // The listener is replaced on each bind, so a recycled row always acts on the item it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 是否需要剪切
                    if (isNeedCrop) {
                        ImageCropActivity.start(mActivity, info.imageFilePath, REQUEST_CROP_IMAGE);
                    } else {
                        // A second tap on a picked photo unpicks it; the cap is checked only when
                        // adding.
                        if (selected.contains(info)) {
                            selected.remove(info);
                            tempHolder.checkBox.setVisibility(View.GONE);
                        } else {
                            // 最多只能选中数量
                            if (selected.size() == mMaxSelectCount) {
                                return;
                            }
                            selected.add(info);
                            tempHolder.checkBox.setVisibility(View.VISIBLE);
                        }
                        // Runs after both add and remove, so the label always matches
                        // selected.size().
                        resetCount(selected.size());
                    }
                }
            });
            return convertView;
        }


    }


    class ViewHolder {
        ImageView checkBox;
        ImageView icon;
    }

    /**
     * Fills the folder popup; each row shows the album thumbnail and the album name with its photo
     * count.
     */
    class PhotoFolderAdapter extends BaseAdapter {

        private final List<PhotoAibum> list;

        public PhotoFolderAdapter(List<PhotoAibum> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_photo_folder, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PhotoAibum info = list.get(position);

            ImageLoader.getInstance().displayImage("file://" + info.imageFilePath, holder.icon, mDefaultOptions);
            // Example: an album named Camera holding 42 photos shows as Camera(42).
            holder.name.setText(String.format("%s(%s)", info.name, info.count));

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView count;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled; a cancelled crop leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP_IMAGE:
                    Intent intent = new Intent();
                    // The cropped path is passed through under the same key, so in this mode the
                    // caller reads a single path rather than the KEY_FILES_PATH list.
                    intent.putExtra(KEY_FILE_PATH, data.getStringExtra(KEY_FILE_PATH));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    //--------------------------------------------------------------------------------
    // 使用系统照相机拍摄图片
    public String pictureUrl = "";

    private void startCamera() {
        // 启动系统摄像头
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named with the current time in milliseconds plus .jpg inside the camera
        // cache directory, and the full path is kept in pictureUrl.
        pictureUrl = CommonParameter.getCameraCacheDir(mActivity) + File.separator + System.currentTimeMillis() + ".jpg";
        // EXTRA_OUTPUT asks the camera app to write the full-size image to that file instead of
        // returning a thumbnail.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(openCameraIntent, PARAM_ACTION_CAMERA);
    }
}
