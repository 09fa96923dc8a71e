/*
 * Pager adapter for full-screen photos. getCount counts files, but each page reads
 * activity.mediaList, so mediaList must hold at least as many entries as files. Each page inflates
 * a photo layout, sets a watermark and a formatted creation-time footnote, and loads the local
 * image through ImageLoader. MaskOnLoadListener turns on the mask once loading completes. Pages
 * are the inflated views themselves, so isViewFromObject compares identity and destroyItem removes
 * that view.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.ui.gallary.PhotoView;
import com.qihoo.jia.util.DateUtil;
import com.qihoo.jia.util.DebugLog;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
    final ViewPagerActivity activity;
    private ArrayList<MediaFiles> files;
    private LayoutInflater inflater;

    public ImagePagerAdapter(ViewPagerActivity activity, Context context, ArrayList files) {
        this.activity = activity;
        this.files = files;
        inflater = LayoutInflater.from(context);
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        DebugLog.e();
        container.removeView((View) object);
    }

    public final int getCount() {
        return files.size();
    }

    public final int getItemPosition(Object object) {
        // With POSITION_NONE every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.ac_image_pager, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        photoView.setWatermark(R.drawable.img_water_mark);
        photoView.setFootnote(DateUtil.formatDateTime(activity.mediaList.get(position).getCreate_time()));
        // Builds a file URI from the stored path, so ImageLoader reads the image from local
        // storage.
        String uri = "file:///" + activity.mediaList.get(position).getPath();
        ImageLoader.getInstance().displayImage(uri, photoView, activity.displayOptions, new MaskOnLoadListener(this, photoView));
        photoView.setOnPhotoTapListener(new PhotoTapListener(this));
        photoView.setTag("php");
        container.addView(view);
        return view;
    }

    public final boolean isViewFromObject(View view, Object object) {
        DebugLog.e();
        return view == object;
    }
}
