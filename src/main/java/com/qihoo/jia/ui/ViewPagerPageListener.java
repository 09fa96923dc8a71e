/*
 * Updates the photo viewer's title and time when a page is selected. It ignores the position
 * argument and reads the pager's current item instead. The title shows the camera name, and the
 * time is formatted as yyyy-MM-dd HH:mm in the default locale and time zone. Scroll callbacks do
 * nothing.
 */
package com.qihoo.jia.ui;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.qihoo.jia.entity.MediaFiles;

import java.text.SimpleDateFormat;

final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ViewPagerActivity activity;

    ViewPagerPageListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    public final void onPageSelected(int position) {
        MediaFiles mediaFile = activity.mediaList.get(activity.viewPager.getCurrentItem());
        activity.titleView.setText(mediaFile.getCamera_name());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        activity.timeView.setText(formatter.format(mediaFile.getCreate_time()));
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
