/*
 * Runnable that hides the record-play activity's toolbar when run.
 */
package com.qihoo.jia.ui;

final class RecordVideoHideToolbarTask implements Runnable {
    final RecordVideoPlayActivity activity;

    RecordVideoHideToolbarTask(RecordVideoPlayActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.setToolbarVisible(false);
    }
}
