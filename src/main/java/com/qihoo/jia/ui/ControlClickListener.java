package com.qihoo.jia.ui;

import android.view.View;

/**
 * Behaves like the overlay listener and delegates to toggleSafeShieldWindow.
 */
final class ControlClickListener implements View.OnClickListener {
    
    ControlClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.toggleSafeShieldWindow();
    }
    
    private final VideoPlayActivity activity;
}
