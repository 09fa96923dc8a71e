package com.dralaza.infant.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dralaza.infant.R;

/**
 * Plays a video address on the screen's player view with the platform MediaPlayer. The listener
 * hears engineStart once the stream is prepared and playback has started; the picture goes to the
 * view's surface once it is created.
 */
public class PlayerViewController implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

	public interface ILoadStateListener {
		void engineStart();
	}

	private final Activity activity;

	private SurfaceView playerView;

	private MediaPlayer player;

	private ILoadStateListener loadStateListener;

	/**
	 * @param playerView the view to play on; null plays on the screen's R.id.svPlayer
	 */
	public PlayerViewController(Activity activity, SurfaceView playerView) {
		this.activity = activity;
		this.playerView = playerView;
	}

	public void initPlayerView() {
		if (playerView == null) {
			playerView = (SurfaceView) activity.findViewById(R.id.svPlayer);
		}
		playerView.getHolder().addCallback(this);
	}

	public void startPlay(String url, ILoadStateListener listener) {
		stopPlay();
		loadStateListener = listener;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(activity, "视频无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	public void stopPlay() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (loadStateListener != null) {
			loadStateListener.engineStart();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
