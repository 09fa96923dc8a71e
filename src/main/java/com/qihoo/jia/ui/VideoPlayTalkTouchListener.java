/*
 * Implements hold-to-talk on the push-talk button. Pressing starts voice talk through the player's
 * control handle, shows the volume bar and disables the quality, full-screen and back buttons;
 * releasing undoes this and stops the talk. In landscape, the auto-hide of controls is cancelled
 * while talking and rescheduled afterwards.
 */
package com.qihoo.jia.ui;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.jia.R;

final class VideoPlayTalkTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

    VideoPlayTalkTouchListener(final VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Touches while the button is disabled or no player exists are consumed with true; every
        // handled action returns false, so the view's own touch handling still runs.
        boolean result = true;
        if (this.activity.pushTalkButton.isEnabled() && this.activity.player != null) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.activity.pushTalkText.setText(R.string.talk_stop_up);
                    this.activity.volumeBar.setProgress(0);
                    // talking is set and the buttons are disabled before voiceTalker.start;
                    // VideoPlayOrientationListener skips rotation while isTalking holds.
                    this.activity.talking = true;
                    this.activity.volumeBar.setVisibility(View.VISIBLE);
                    this.activity.qualityButton.setEnabled(false);
                    this.activity.fullScreenButton.setEnabled(false);
                    this.activity.backButton.setEnabled(false);
                    this.activity.player.voiceTalker.start(this.activity.player.playerControl.getHandle());
                    if (!this.activity.isPortrait()) {
                        this.activity.cancelHideControls();
                    }
                    result = false;
                    break;

                case MotionEvent.ACTION_UP:
                    this.activity.pushTalkText.setText(R.string.talk_begin_down);
                    this.activity.volumeBar.setProgress(0);
                    this.activity.volumeBar.setVisibility(View.INVISIBLE);
                    this.activity.talking = false;
                    // The quality button is re-enabled only when no recording blocks quality
                    // changes.
                    if (!this.activity.player.playerControl.recording) {
                        this.activity.qualityButton.setEnabled(true);
                    }
                    this.activity.fullScreenButton.setEnabled(true);
                    this.activity.backButton.setEnabled(true);
                    this.activity.player.voiceTalker.stop();
                    if (!this.activity.isPortrait()) {
                        this.activity.scheduleHideControls();
                    }
                    result = false;
                    break;

                // Any other action, such as ACTION_MOVE, leaves the talk state as it is.
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }
}
