/*
 * Posted task carrying a toast text and the command that produced it, acting on the activity
 * reached through owner.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.manager.PlayerControl.PlayerCmd;

/**
 * Toasts the command's text; only a SnapShot command re-enables the snap button.
 */
final class PlayerCmdRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final String text;
    private final PlayerCmd command;

    PlayerCmdRunnable(PlaybackUiCallback owner, String text, PlayerCmd command) {
        this.owner = owner;
        this.text = text;
        this.command = command;
    }

    @Override
    public final void run() {
        // The text is shown for any command, with 0L passed as duration.
        owner.activity.toast.showText(text, 0L);
        if (command == PlayerCmd.SnapShot) {
            owner.activity.snapButton.setEnabled(true);
        }
    }
}
