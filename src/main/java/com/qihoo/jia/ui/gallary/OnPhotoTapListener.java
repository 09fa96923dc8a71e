package com.qihoo.jia.ui.gallary;

/**
 * 点中图片的监听（PhotoView.setOnPhotoTapListener）
 */
public interface OnPhotoTapListener {
}
