/*
 * Handles message codes 1, 2 and 3, the same codes ControlEventHandler and PlaylistEventHandler
 * post. Code 1 plays the SoundInfo in obj with the command in arg1. Code 2 refreshes the sound
 * status and schedules code 3. Code 3 syncs the sound name label with the PlayManager state.
 */
package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundInfo;
import com.qihoo.jia.manager.PlayManager;

/** 界面消息处理器 */
final class UiMessageHandler extends Handler {
    
    UiMessageHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3: // 根据当前播放的声音状态更新
            // Skips the update unless both the label and the current sound exist.
            if (activity.soundNameText != null && PlayManager.getInstance(activity.cameraSn).currentSound != null) {
                // The name is shown only when playState is 1 and the activity is playing. An empty
                // name leaves the label as it was.
                if (PlayManager.getInstance(activity.cameraSn).playState == 1 && activity.isPlaying()) {
                    String name = PlayManager.getInstance(activity.cameraSn).currentSound.songName;
                    
                    if (!TextUtils.isEmpty(name)) {
                        activity.soundNameText.setFocused(true);
                        if (activity.soundNameText.getVisibility() != View.VISIBLE) {
                            activity.soundNameText.setVisibility(View.VISIBLE);
                        }
                        activity.soundNameText.setText(activity.getString(
                                R.string.sound_play_name_add) + name);
                        activity.setVideoParamLayoutVisibility(false);
                    }
                } else {
                    // The visibility toggle runs only when the label is not already invisible, so
                    // repeated messages do not re-show the parameter layout.
                    if (activity.soundNameText.getVisibility() != View.INVISIBLE) {
                        activity.soundNameText.setVisibility(View.INVISIBLE);
                        activity.setVideoParamLayoutVisibility(true);
                    }
                    activity.soundNameText.setFocused(false);
                }
            }

            break;
        case 1:
            // A null obj or one of another type is ignored.
            if (msg.obj instanceof SoundInfo) {
                activity.playSound(((SoundInfo) msg.obj), msg.arg1);
                activity.updateSoundStatus();
            }
            break;

        case 2:
            activity.updateSoundStatus();
            // Removing before re-sending keeps at most one pending code 3, 100 ms out.
            activity.mediaHandler.removeMessages(3);
            activity.mediaHandler.sendEmptyMessageDelayed(3, 100);
            break;
        default:
            break;
        }
    }
    
    private final VideoPlayActivity activity;
}
