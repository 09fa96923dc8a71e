package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.entity.SoundInfo;

/**
 * Notified by the play list about view clicks, selection and page changes.
 */
public interface SoundPlayCallback {
    void onViewClick(final View view);

    void onSoundSelected(final SoundInfo soundInfo);

    void onPageChanged(final int position);
    
    void onPageSelected(final int position);
}
