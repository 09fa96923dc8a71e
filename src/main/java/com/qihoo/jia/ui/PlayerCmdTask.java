/*
 * Shows the outcome of a player command on the UI thread after PlayerUiController.onCommand posts
 * it.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.PlayerControl;

final class PlayerCmdTask implements Runnable {
    
    PlayerCmdTask(PlayerUiController controller, PlayerControl.PlayerCmd cmd, String text) {
        this.controller = controller;
        this.cmd = cmd;
        this.text = text;
    }
    
    @Override
    public void run() {
        // Every non-snapshot command toasts its message unconditionally.
        if (cmd != PlayerControl.PlayerCmd.SnapShot) {
            controller.activity.toast.showText(text, 0);
        } else {
            // A snapshot result is toasted only when it equals one of the two failure strings, and
            // any other snapshot message is silent.
            if (TextUtils.equals(controller.activity.getString(R.string.notice_video_snapshot_failed), text)
                    || TextUtils.equals(controller.activity.getString(R.string.notice_video_snapshot_failed_for_share), text)) {
                controller.activity.toast.showText(text, 0);
            }
            // The snap controls are re-enabled for any snapshot result, including failures.
            controller.activity.snapButton.setEnabled(true);
            if (controller.activity.soundPlayView != null) {
                controller.activity.soundPlayView.snapButton.setEnabled(true);
                controller.activity.soundPlayView.snapImage.setEnabled(true);
            }
        }
    }
    
    private final String text;
    private final PlayerControl.PlayerCmd cmd;
    private final PlayerUiController controller;
}
