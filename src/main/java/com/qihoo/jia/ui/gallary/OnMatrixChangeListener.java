/*
 * Callback that receives the image's rectangle on screen after each matrix change.
 */
package com.qihoo.jia.ui.gallary;

import android.graphics.RectF;

/**
 * 图片的显示区域改变之后回调
 */
public interface OnMatrixChangeListener {
    void onMatrixChanged(RectF rect);
}
