package com.qihoo.jia.ui;

import android.view.View;

/**
 * Shows brakeLayout when the player reports that playback finished.
 */
final class ShowBrakeLayoutTask implements Runnable {
    
    ShowBrakeLayoutTask(PlayerUiController outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.activity.brakeLayout.setVisibility(View.VISIBLE);
    }
    
    final PlayerUiController outer;
}
