/*
 * Runs on the UI thread after PlayerUiController.onBitrate posts it, and turns a receive rate and
 * a frame rate into text on the activity's lattice view.
 */
package com.qihoo.jia.ui;

final class BitrateUpdateTask implements Runnable {
    
    BitrateUpdateTask(PlayerUiController controller, int bitrate, int fps) {
        this.controller = controller;
        this.bitrate = bitrate;
        this.fps = fps;
    }
    
    @Override
    public void run() {
        String bitrateText = "";
        // Below 1024 the raw value gets a K suffix, e.g. 800 becomes "800K". Otherwise it is
        // divided by 1024 and shown with two decimals and an M, e.g. 1536 becomes "1.50M".
        // String.format uses the default locale, so the decimal separator can differ.
        if (bitrate < 1024) {
            bitrateText = new StringBuilder(String.valueOf(bitrate))
                    .append("K").toString();
        } else {
            float mbSize = bitrate / 1024F;
            bitrateText = new StringBuilder(String.format("%.2f", mbSize))
                    .append("M").toString();
        }
        // The lattice view may be absent, and then the values are simply dropped.
        if (controller.activity.latticeView != null) {
            controller.activity.latticeView.setProgress(
                    fps, bitrateText);
        }
    }
    
    private final int bitrate;
    private final int fps;
    private final PlayerUiController controller;
}
