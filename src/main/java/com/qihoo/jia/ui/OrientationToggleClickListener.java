/*
 * Click listener bound to one VideoPlayActivity.
 */
package com.qihoo.jia.ui;

import android.view.View;

/**
 * Click handler that toggles the screen orientation.
 */
final class OrientationToggleClickListener implements View.OnClickListener {
    
    OrientationToggleClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // The clicked view is ignored; every click toggles.
        activity.toggleOrientation();
    }
    
    private final VideoPlayActivity activity;
}
