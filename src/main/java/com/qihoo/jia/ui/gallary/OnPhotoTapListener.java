package com.qihoo.jia.ui.gallary;

import android.view.View;

/**
 * 点中图片：x、y 为点在图片上的相对位置（0 到 1）
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
