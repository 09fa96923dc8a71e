/*
 * Advances the round progress bar's animation on each message, setting the swept arc from elapsed
 * play time and then redrawing.
 */
package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;

final class RoundProgressHandler extends Handler {

    final RoundProgressBar bar;

    RoundProgressHandler(RoundProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages do nothing unless the bar is selected and has a media player.
        if (!bar.isSelected()) {
            return;
        }
        if (bar.mediaPlayer != null) {
            if (bar.playStartTime == 0) {
                bar.playStartTime = System.currentTimeMillis();
            }

            bar.rotation -= 30F;
            // Each tick turns the wave 30 degrees back and raises its amplitude by 1, up to 20,
            // but only while the arc is under half a circle.
            if (bar.waveAmplitude < 20F && bar.sweepAngle < 180) {
                bar.waveAmplitude++;
            }
            // Elapsed share of the duration in degrees: 1,500 ms into a 6,000 ms duration gives
            // 90.
            bar.sweepAngle = (int) ((System.currentTimeMillis() - bar.playStartTime) * 360L / bar.mediaPlayer.getDuration());
            // In the last 600 ms the wave amplitude drops 1.5 per tick, never below 0.
            if (bar.mediaPlayer.getDuration() - System.currentTimeMillis() + bar.playStartTime < 600L) {
                bar.waveAmplitude = (float) ((double) bar.waveAmplitude - 1.5D);
                if (bar.waveAmplitude < 0.0F) {
                    bar.waveAmplitude = 0.0F;
                }
            }
            bar.invalidate();
        }
    }
}
