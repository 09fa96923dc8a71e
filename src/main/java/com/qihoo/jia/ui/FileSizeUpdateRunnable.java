package com.qihoo.jia.ui;

final class FileSizeUpdateRunnable implements Runnable {

    final PlaybackUiCallback owner;
    private final int sizeKb;

    FileSizeUpdateRunnable(PlaybackUiCallback playbackuicallback, int i) {
        owner = playbackuicallback;
        sizeKb = i;
    }

    @Override
    public final void run() {
        String s = "";
        // Below 1024 the value shows as whole K; otherwise as M with two decimals, e.g. 1536 gives
        // 1.50M. The decimal mark follows the default locale.
        if (sizeKb < 1024) {
            s = (new StringBuilder(String.valueOf(sizeKb))).append("K").toString();
        } else {
            float f = (float) sizeKb / 1024F;
            s = String.format("%.2f", f);
            s = (new StringBuilder(String.valueOf(s))).append("M").toString();
        }
        if (owner.activity.streamText != null) {
            owner.activity.streamText.setText(s);
        }
    }
}
