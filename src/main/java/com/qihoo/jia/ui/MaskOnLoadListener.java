/*
 * Image-loading callback for one pager photo. Only completion acts: it turns on that PhotoView's
 * mask. Start, cancel and failure do nothing, so a failed or cancelled load leaves the mask off.
 */
package com.qihoo.jia.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.jia.ui.gallary.PhotoView;

final class MaskOnLoadListener implements ImageLoadingListener {
    final ImagePagerAdapter adapter;
    private final PhotoView photoView;

    MaskOnLoadListener(ImagePagerAdapter adapter, PhotoView photoView) {
        this.adapter = adapter;
        this.photoView = photoView;
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        photoView.setShowMask(true);
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }
}
