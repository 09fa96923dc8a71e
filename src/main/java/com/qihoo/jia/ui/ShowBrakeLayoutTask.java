/*
 * PlayerUiController.onFinished posts this task to make the activity's brake layout visible on the
 * UI thread. This task never hides it.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class ShowBrakeLayoutTask implements Runnable {
    
    ShowBrakeLayoutTask(PlayerUiController controller) {
        this.controller = controller;
    }
    
    @Override
    public void run() {
        controller.activity.brakeLayout.setVisibility(View.VISIBLE);
    }
    
    final PlayerUiController controller;
}
