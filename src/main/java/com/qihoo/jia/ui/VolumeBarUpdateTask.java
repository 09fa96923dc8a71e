package com.qihoo.jia.ui;

final class VolumeBarUpdateTask implements Runnable {
    
    VolumeBarUpdateTask(VideoPlayVolumeListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        // The bar updates only while talking is set. Otherwise the value is dropped.
        if (listener.activity.talking) {
            listener.activity.volumeBar.setProgress(progress);
        }
    }
    
    private final int progress;
    private final VideoPlayVolumeListener listener;
}
