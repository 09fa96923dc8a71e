package com.qihoo.jia.ui;

import android.text.TextUtils;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.PlayerControl;

final class PlayerCmdTask implements Runnable {
    
    PlayerCmdTask(PlayerUiController controller, PlayerControl.PlayerCmd cmd, String text) {
        outer = controller;
        this.cmd = cmd;
        this.text = text;
    }
    
    @Override
    public void run() {
        // Non-snapshot commands always toast their text.
        if (cmd != PlayerControl.PlayerCmd.SnapShot) {
            outer.activity.toast.showText(text, 0);
        } else {
            // Snapshot results toast only for the two failure strings. Either way the snapshot
            // buttons are re-enabled.
            if (TextUtils.equals(outer.activity.getString(R.string.notice_video_snapshot_failed), text)
                    || TextUtils.equals(outer.activity.getString(R.string.notice_video_snapshot_failed_for_share), text)) {
                outer.activity.toast.showText(text, 0);
            }
            outer.activity.snapButton.setEnabled(true);
            if (outer.activity.soundPlayView != null) {
                outer.activity.soundPlayView.snapButton.setEnabled(true);
                outer.activity.soundPlayView.snapImage.setEnabled(true);
            }
        }
    }
    
    private final String text;
    private final PlayerControl.PlayerCmd cmd;
    private final PlayerUiController outer;
}
