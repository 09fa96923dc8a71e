/*
 * Formats a player bitrate and shows it in the activity's stream label on the UI thread;
 * PlaybackUiCallback.onBitrate posts one for each report.
 */
package com.qihoo.jia.ui;

final class BitrateUpdateRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final int bitrate;

    BitrateUpdateRunnable(PlaybackUiCallback owner, int bitrate) {
        this.owner = owner;
        this.bitrate = bitrate;
    }

    @Override
    public final void run() {
        String text = "";
        // Under 1024 the value shows whole with K, e.g. 800 gives 800K; otherwise it is divided by
        // 1024 to two decimals with M, e.g. 1536 gives 1.50M.
        if (bitrate < 1024) {
            text = (new StringBuilder(String.valueOf(bitrate))).append("K").toString();
        } else {
            float f = (float) bitrate / 1024F;
            text = String.format("%.2f", f);
            text = (new StringBuilder(String.valueOf(text))).append("M").toString();
        }
        if (owner.activity.streamText != null) {
            owner.activity.streamText.setText(text);
        }
    }
}
