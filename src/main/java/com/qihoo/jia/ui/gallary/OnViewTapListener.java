package com.qihoo.jia.ui.gallary;

import android.view.View;

/**
 * 点中图片之外的区域：x、y 为点在控件上的像素位置
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
