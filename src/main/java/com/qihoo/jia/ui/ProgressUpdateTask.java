package com.qihoo.jia.ui;

final class ProgressUpdateTask implements Runnable {
    
    ProgressUpdateTask(ProgressListener listener, int progress) {
        outer = listener;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        // The bar updates only while talking is set. Otherwise the value is dropped.
        if (outer.activity.talking) {
            outer.activity.volumeBar.setProgress(progress);
        }
    }
    
    private final int progress;
    private final ProgressListener outer;
}
