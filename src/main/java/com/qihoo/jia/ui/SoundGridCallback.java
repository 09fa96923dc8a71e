/*
 * Receives grid view clicks and the SoundInfo picked in the grid.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.entity.SoundInfo;

public interface SoundGridCallback {
    void onViewClick(final View view);

    void onSoundSelected(final SoundInfo soundInfo);
}
