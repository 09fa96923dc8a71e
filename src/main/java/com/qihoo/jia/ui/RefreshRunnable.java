/*
 * Posted by onFinished to refresh the activity's stream layout on the UI thread once the player
 * finishes.
 */
package com.qihoo.jia.ui;

final class RefreshRunnable implements Runnable {

    final PlaybackUiCallback owner;

    RefreshRunnable(PlaybackUiCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.updateStreamLayout();
    }
}
