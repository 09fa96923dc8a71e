/*
 * Polls the player every 200 ms while running is true and playback continues, setting the bar to
 * position / scale + 5, e.g. 10000 / 100 + 5 = 105.
 */
package com.qihoo.jia.ui;

final class ProgressPollRunnable implements Runnable {
	RoundProgressBar roundBar;
	private int scale;
	boolean running;

	final void cancel() {
		running = false;
	}
	
	@Override
	public final void run() {
		try {
			while(running && roundBar.mediaPlayer.isPlaying()) {
				try {
					roundBar.setProgress(roundBar.mediaPlayer.getCurrentPosition()/scale+5);
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
