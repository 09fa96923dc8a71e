/*
 * Turns callbacks from the sound-play view (page changes, clicks and sound selection) into
 * activity calls and messages on activity.mediaHandler. Most sound commands are not run at once.
 * Each cancels any pending message 1 and posts a new one 1000 ms later, so rapid input collapses
 * into the last command. Message codes 1, 2 and 3 are the ones UiMessageHandler handles.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundInfo;

final class ControlEventHandler implements SoundPlayCallback {
    
    ControlEventHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageChanged(int position) {
        // Positions 0 and 1 switch the sound page and pass the current playing state. Position 3
        // posts message 2 at once. Position 2 and any other value do nothing.
        switch (position) {
        case 0:
        case 1:
            activity.switchSoundPage(position, activity.isPlaying());
            break;

        case 3:
            activity.mediaHandler.sendEmptyMessage(2);
            break;

        default:
            break;
        }
    }

    @Override
    public final void onViewClick(View v) {
        if (v.getId() == R.id.btn_snap_ll) { // 截图按钮
            activity.takeSnapshot();
        } else if (v.getId() == R.id.btn_record_ll) {
            activity.toggleRecording();
        } else if (v.getId() == R.id.btn_close_ll) {
            // The view animates out over 200 ms, and the activity is told straight away rather
            // than after the animation.
            activity.soundPlayView.animatorOut(200);
            activity.onSoundPlayViewClosed();
        } else if (v.getId() == R.id.image_sound_play_control) { // 声音播放控制，按当前状态延迟发送切换消息
            // Playing states 4, 1 and 2 map to arg1 values 1, 2 and 3, and any other state sends
            // nothing. Removing message 1 first acts as a debounce: two taps 500 ms apart deliver
            // only the second command, 1000 ms after that tap.
            if (activity.soundPlayView != null) {
                int state = activity.soundPlayView.getPlayingState();
                if (state == 4) {
                    activity.mediaHandler.removeMessages(1);
                    activity.mediaHandler.sendMessageDelayed(activity.mediaHandler
                            .obtainMessage(1, 1, 0,
                                    activity.soundPlayView.getPlaySoundInfo()), 1000);
                } else if (state == 1) {
                    activity.mediaHandler.removeMessages(1);
                    activity.mediaHandler.sendMessageDelayed(activity.mediaHandler
                            .obtainMessage(1, 2, 0,
                                    activity.soundPlayView.getPlaySoundInfo()), 1000);
                } else if (state == 2) {
                    activity.mediaHandler.removeMessages(1);
                    activity.mediaHandler.sendMessageDelayed(activity.mediaHandler
                            .obtainMessage(1, 3, 0,
                                    activity.soundPlayView.getPlaySoundInfo()), 1000);
                }
            }
        } else if (v.getId() == R.id.image_sound_play_list) {
            if (activity.soundGrid != null) {
                // Orientation changes stay disabled while the grid is open, and
                // PlaylistEventHandler re-enables them on its back button.
                activity.orientationListener.disable();
                activity.soundGrid.show();
                activity.soundGridVisible = true;
            }
        }
    }

    @Override
    public final void onSoundSelected(SoundInfo info) {
        // Uses the same 1000 ms debounce as the play control, with arg1 1, the value the state-4
        // branch sends.
        activity.mediaHandler.removeMessages(1);
        activity.mediaHandler.sendMessageDelayed(activity.mediaHandler
                .obtainMessage(1, 1, 0, info),
                1000);
    }

    @Override
    public final void onPageSelected(int position) {
        // Both branches reschedule message 3 after 100 ms, cancelling any earlier one. Only the
        // animation call differs: page 1 starts the disk animation and any other page clears it.
        if (position == 1) {
            activity.mediaHandler.removeMessages(3);
            activity.mediaHandler.sendEmptyMessageDelayed(3, 100);
            activity.startSoundDiskAnimation();
        } else {
            activity.mediaHandler.removeMessages(3);
            activity.mediaHandler.sendEmptyMessageDelayed(3, 100);
            activity.clearSoundAnimation();
        }
    }
    
    private final VideoPlayActivity activity;

}
