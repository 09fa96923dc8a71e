/*
 * Listener for the snapshot fade built in PlayerUiController.onMediaSaved. It shows the splash
 * when the fade starts and hides it when the fade ends, so the flash is visible only for the 500
 * ms fade.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlaySnapshotFadeListener implements Animation.AnimationListener {
    
    VideoPlaySnapshotFadeListener(PlayerUiController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        controller.activity.snapshotSplash.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        controller.activity.snapshotSplash.setVisibility(View.INVISIBLE);
    }
    
    private final PlayerUiController controller;
}
