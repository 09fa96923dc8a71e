/*
 * Photo tap listener that keeps the adapter and declares no methods of its own.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.ui.gallary.OnPhotoTapListener;

final class PhotoTapListener implements OnPhotoTapListener {
    final ImagePagerAdapter adapter;

    PhotoTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }
}
