/*
 * Caches one grid cell's child views. boundUrl keeps the image URL last sent to iconView, so the
 * adapter skips reloading an unchanged image.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SoundGridViewHolder {
    final SoundGridAdapter adapter;
    public TextView titleView;
    public ImageView iconView;
    public SoundWaveView waveView;
    public View clickView;
    public ImageView pauseIcon;
    public String boundUrl;

    SoundGridViewHolder(final SoundGridAdapter adapter) {
        this.adapter = adapter;
        boundUrl = null;
    }
}
