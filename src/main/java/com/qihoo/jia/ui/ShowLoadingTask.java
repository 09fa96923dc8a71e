package com.qihoo.jia.ui;

import android.view.View;

/**
 * Shows brakeLayout when the player reports that playback finished.
 */
final class ShowLoadingTask implements Runnable {
    
    ShowLoadingTask(PlayerUiController outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.activity.brakeLayout.setVisibility(View.VISIBLE);
    }
    
    final PlayerUiController outer;
}
