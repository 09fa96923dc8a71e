package com.qihoo.jia.ui;

import android.view.View;

/**
 * Click handler that toggles the screen orientation.
 */
final class ReturnClickListener implements View.OnClickListener {
    
    ReturnClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.toggleOrientation();
    }
    
    private final VideoPlayActivity activity;
}
