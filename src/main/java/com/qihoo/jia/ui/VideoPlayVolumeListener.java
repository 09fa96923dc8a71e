/*
 * Receives volume values and posts each one to the UI thread as a VolumeBarUpdateTask.
 */
package com.qihoo.jia.ui;

import com.qihoo.jia.manager.VolumeListener;

public final class VideoPlayVolumeListener implements VolumeListener {
    
    public VideoPlayVolumeListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVolume(int volume) {
        activity.runOnUiThread(new VolumeBarUpdateTask(this, volume));
    }
    
    /**
     * Package-visible so VolumeBarUpdateTask can reach the activity.
     */
    final VideoPlayActivity activity;
}
