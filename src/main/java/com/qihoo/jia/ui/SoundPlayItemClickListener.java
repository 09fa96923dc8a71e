/*
 * Handles play-list taps. With no network or no camera connection it shows a toast. Otherwise it
 * maps the tap to a data index, selects that entry, notifies the callback and redraws the old and
 * new rows. It then reports page 1 through onPageChanged.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.NetworkMonitor;

final class SoundPlayItemClickListener implements AdapterView.OnItemClickListener {
	final SoundPlayView playView;

	SoundPlayItemClickListener(final SoundPlayView playView) {
		this.playView = playView;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (NetworkMonitor.getInstance(this.playView.context)
				.isNetworkAvailable()) {
			if (this.playView.connected) {
				// Position 0 is ignored; later positions map to index position - 1, so a tap at 3
				// selects soundList.data.get(2).
				if (position > 0) {
					final int realPosition = position - 1;
					if (this.playView.callback != null
							&& this.playView.soundList != null
							&& this.playView.soundList.data != null
							&& this.playView.soundList.data.size() > realPosition) {
						this.playView.onItemSelected(realPosition);
						this.playView.callback.onSoundSelected(this.playView.soundList.data.get(realPosition));
					}
					try {
						// item views carry the id 300000 + position, set by the adapter
						if (this.playView.selectedView.getId() == (300000 + this.playView.selectedViewPosition)) {
							try {
								this.playView.adapter.getView(this.playView.selectedViewPosition, this.playView.selectedView, this.playView.container);
							} catch (final Exception e) {
							}
						}
						// The tapped row is rebound with realPosition, the data index, not the
						// list position.
						this.playView.adapter.getView(realPosition, view, parent);
					} catch (final Exception e) {
					}
					// onPageChanged(1) fires even when the index was out of range and nothing was
					// selected.
					if (this.playView.callback != null) {
						this.playView.callback.onPageChanged(1);
					}
				}
			} else {
				ToastUtils.showToastByIdWithDuration(
						R.string.sound_play_connect_play_error,
						Toast.LENGTH_LONG);
			}
		} else {
			ToastUtils.showToastByIdWithDuration(
					R.string.sound_play_disconnect, Toast.LENGTH_LONG);
		}
	}
}
