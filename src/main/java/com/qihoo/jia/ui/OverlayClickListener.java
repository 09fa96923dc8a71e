/*
 * Click listener that toggles the activity's safe shield window for whatever view it is attached
 * to.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {

    OverlayClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.toggleSafeShieldWindow();
    }
    
    private final VideoPlayActivity activity;
}
