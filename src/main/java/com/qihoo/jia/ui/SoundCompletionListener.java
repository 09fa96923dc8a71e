/*
 * When the first prompt audio finishes, posts PLAY_TIP_AUDIO to the fragment's handler with a 3000
 * ms delay, so the second prompt starts three seconds later.
 */
package com.qihoo.jia.ui;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    private final SoundAddCameraFragment fragment;

    SoundCompletionListener(SoundAddCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.handler.sendEmptyMessageDelayed(SoundAddCameraFragment.PLAY_TIP_AUDIO, 3000);
    }
}
