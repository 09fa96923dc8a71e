package com.qihoo.jia.ui.gallary;

/**
 * 点中图片之外区域的监听（PhotoView.setOnViewTapListener）
 */
public interface OnViewTapListener {
}
