/*
 * Handles callbacks from the sound grid that ControlEventHandler opens: the back button and sound
 * selection.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundInfo;

final class PlaylistEventHandler implements SoundGridCallback {
    
    PlaylistEventHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onViewClick(View v) {
        // Re-enables the orientation listener that ControlEventHandler disabled when showing the
        // grid, and clears the visible flag. Clicks on any other view are ignored.
        if (v.getId() == R.id.image_back) { // 返回按钮
            activity.orientationListener.enable();
            activity.soundGridVisible = false;
        }
    }
    
    @Override
    public final void onSoundSelected(SoundInfo info) {
        // Uses the same 1000 ms debounced message 1 with arg1 1. The player view is updated right
        // away, before that message is delivered.
        activity.mediaHandler.removeMessages(1);
        activity.mediaHandler.sendMessageDelayed(activity.mediaHandler
                .obtainMessage(1, 1, 0, info),
                1000);
        activity.updateSoundPlayer(activity.isPlaying());
    }
    
    private final VideoPlayActivity activity;

}
