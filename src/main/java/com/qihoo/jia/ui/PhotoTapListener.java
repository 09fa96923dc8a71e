package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.ui.gallary.OnPhotoTapListener;

/**
 * Tap listener set on every pager photo. It keeps the adapter that created it.
 */
final class PhotoTapListener implements OnPhotoTapListener {
    final ImagePagerAdapter adapter;

    PhotoTapListener(ImagePagerAdapter imagepageradapter) {
        adapter = imagepageradapter;
    }

    /** 点中图片不做处理：缩放由双击和手势完成 */
    public final void onPhotoTap(View view, float x, float y) {
    }
}
