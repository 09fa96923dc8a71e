package com.qihoo.jia.ui;

import android.view.View;

/**
 * Behaves like the overlay listener and delegates to toggleSafeShieldWindow.
 */
final class VideoPlayShieldIconClickListener implements View.OnClickListener {
    
    VideoPlayShieldIconClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.toggleSafeShieldWindow();
    }
    
    private final VideoPlayActivity activity;
}
