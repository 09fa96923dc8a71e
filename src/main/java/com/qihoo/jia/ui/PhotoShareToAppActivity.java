package com.qihoo.jia.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.ShareAble;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分享图片到应用界面
 */
public class PhotoShareToAppActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Holds the activities found in onCreate, which onClick searches by class name, so it must be
     * filled before any click; it is never null after onCreate because a null query result is
     * replaced by an empty list.
     */
    private List<ResolveInfo> resolveInfos;

    private boolean finishOnResume = false;


    private static void shareImageToApp(ArrayList<File> files, Context context, String pkg, String cls) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(pkg, cls);
        intent.setComponent(comp);
        intent.setType("image/*");
        if (files.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(0)));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (File file : files) {
                Uri uri = Uri.fromFile(file);
                uris.add(uri);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The lookup below is a substring test on activity class names, so the first entry in
     * resolveInfos whose name contains the fragment wins, in the package manager's order. An id
     * outside the six leaves the fragment empty, and since every name contains the empty string,
     * the first resolved activity is then used if there is one.
     */
    public void onClick(View v) {
        String shareComponent = "";
        if (v.getId() == R.id.item_share_1) {
            shareComponent = "com.tencent.mm.ui.tools.ShareImgUI";
        } else if (v.getId() == R.id.item_share_2) {
            shareComponent = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        } else if (v.getId() == R.id.item_share_3) {
            shareComponent = "com.sina.weibo";
        } else if (v.getId() == R.id.item_share_4) {
            shareComponent = "com.tencent.mobileqq.activity.JumpActivity";
        } else if (v.getId() == R.id.item_share_5) {
            shareComponent = "com.qzone";
        } else if (v.getId() == R.id.item_share_6) {
            shareComponent = "com.android.mms";
        }
        ResolveInfo toShare = null;
        for (ResolveInfo resolveInfo : resolveInfos) {
            String name = resolveInfo.activityInfo.name;
            if (name.contains(shareComponent)) {
                toShare = resolveInfo;
                break;
            }
        }
        if (toShare != null) {
            ArrayList<File> files = new ArrayList<File>();
            files.add(new File(shareable.getPath()));
            shareImageToApp(files, this, toShare.activityInfo.packageName, toShare.activityInfo.name);
            // The history gets the target class name after the send is attempted, whether or not
            // the start succeeded inside shareImageToApp.
            shareRecorder.addToHistory(toShare.activityInfo.name);
            finish();

        } else {
            //短信功能特殊处理
            if (shareComponent.equals("com.android.mms")) {
                // The messaging item falls back to an implicit send with no component, so the
                // system picks the handler; this path adds nothing to the share history.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareable.getPath())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/*");
                startActivity(intent);
                finish();
                return;
            }
            //应用没有安装
            ToastUtils.showToast(this,
                    getString(R.string.record_uninstall));
        }

    }

    private PackageManager packageManager;

    /**
     * Built at field initialization with this activity passed for both arguments; each matched
     * send adds its activity class name through addToHistory.
     */
    private ShareHistoryStore shareRecorder = new ShareHistoryStore(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photo_share_to_app);

        // The image arrives as the serializable extra keyed "shareable"; both send paths build a
        // File from its getPath().
        shareable = (ShareAble) this.getIntent().getSerializableExtra("shareable");
        if (shareable == null) {
            finish();
        }
        packageManager = this.getPackageManager();
        // Apps are listed only if they accept an image list, yet a single image is still sent with
        // ACTION_SEND by shareImageToApp.
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("image/*");
        List<ResolveInfo> appList = packageManager.queryIntentActivities(shareIntent, 0);
        if (appList == null) {
            appList = new ArrayList<ResolveInfo>();
        }
        resolveInfos = appList;
        // Each share item has appIcon and appName children; the icon and label set here must pair
        // with the component fragment onClick picks for the same id.
        View view = findViewById(R.id.item_share_1);
        ImageView icon = (ImageView) view.findViewById(R.id.appIcon);
        TextView text = (TextView) view.findViewById(R.id.appName);
        icon.setImageResource(R.drawable.icon_wechat);
        text.setText(R.string.record_weichat);

        view = findViewById(R.id.item_share_2);
        icon = (ImageView) view.findViewById(R.id.appIcon);
        text = (TextView) view.findViewById(R.id.appName);
        icon.setImageResource(R.drawable.icon_pengyouquan);
        text.setText(R.string.record_pengyouquan);


        view = findViewById(R.id.item_share_3);
        icon = (ImageView) view.findViewById(R.id.appIcon);
        text = (TextView) view.findViewById(R.id.appName);
        icon.setImageResource(R.drawable.icon_sina);
        text.setText(R.string.record_sina);

        view = findViewById(R.id.item_share_4);
        icon = (ImageView) view.findViewById(R.id.appIcon);
        text = (TextView) view.findViewById(R.id.appName);
        icon.setImageResource(R.drawable.icon_qq);
        text.setText("QQ");

        view = findViewById(R.id.item_share_5);
        icon = (ImageView) view.findViewById(R.id.appIcon);
        text = (TextView) view.findViewById(R.id.appName);
        icon.setImageResource(R.drawable.icon_qzone);
        text.setText(R.string.record_qzone);

        view = findViewById(R.id.item_share_6);
        icon = (ImageView) view.findViewById(R.id.appIcon);
        text = (TextView) view.findViewById(R.id.appName);
        icon.setImageResource(R.drawable.icon_message);
        text.setText(R.string.record_msg);


    }


    private ShareAble shareable;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a ShareTargetInfo tag are ignored; a tagged row supplies package and class
        // directly, skipping the name search done in onClick.
        ShareTargetInfo shareTargetInfo = (ShareTargetInfo) view.getTag();
        if (shareTargetInfo != null) {
            ResolveInfo resolveInfo = shareTargetInfo.resolveInfo;
            ArrayList<File> files = new ArrayList<File>();
            files.add(new File(shareable.getPath()));
            shareImageToApp(files, this, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            shareRecorder.addToHistory(resolveInfo.activityInfo.name);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }


    }


    private final String shareTag = "ShareToWeChatAndWeibo";

}
