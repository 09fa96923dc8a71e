/*
 * Binds soundList entries to play-list rows. Each row's views are cached in a SoundPlayViewHolder,
 * and the title, the singer or a fallback text, and the icon are filled in. The selected row gets
 * a wave, focus colours and a marquee title, all depending on PlayManager's playState for
 * cameraSn. SoundPlayItemClickListener later uses the recorded selected row and the row ids to
 * redraw rows in place.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundInfo;
import com.qihoo.jia.manager.PlayManager;

/**
 * Adapter for the play list. getView writes the selected row into playView.selectedView and
 * selectedViewPosition.
 */
public final class SoundPlayAdapter extends BaseAdapter {
	final SoundPlayView playView;

	public SoundPlayAdapter(final SoundPlayView playView) {
		this.playView = playView;
	}

	@Override
	public final int getCount() {
		// A null soundList counts as no rows; data is dereferenced unguarded once the list exists.
		return this.playView.soundList == null ? 0
				: this.playView.soundList.data.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Positions past the end return null.
		return this.playView.soundList == null ? null
				: position < this.playView.soundList.data.size() ? this.playView.soundList.data
						.get(position) : null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Out-of-range positions or a missing list return convertView unchanged, possibly null.
		if (this.playView.soundList != null
				&& position < this.playView.soundList.data.size()) {
			SoundPlayViewHolder holder = null;
			// Rows are inflated once; recycled views bring their holder back through the tag.
			if (convertView == null) {
				convertView = this.playView.inflater.inflate(R.layout.sound_play_list_item, null);
				holder = new SoundPlayViewHolder(this);
				holder.iconView = (SoundIconView) convertView.findViewById(R.id.sound_play_icon_view);
				// setLayer(true) and setSelfAni(false) are applied only on inflation, so recycled
				// rows keep them.
				holder.iconView.setLayer(true);
				holder.waveView = (SoundWaveView) convertView.findViewById(R.id.sound_play_wave_view);
				holder.waveView.setSelfAni(false);
				holder.titleView = (MarqueeTextView) convertView.findViewById(R.id.text_sound_play_title);
				holder.sourceView = (MarqueeTextView) convertView.findViewById(R.id.text_sound_play_source);
				holder.controlIcon = (ImageView) convertView.findViewById(R.id.image_sound_play_control);
				holder.divider = convertView.findViewById(R.id.line);

				convertView.setTag(holder);
			} else {
				holder = (SoundPlayViewHolder) convertView.getTag();
			}

			// The id 300000 + position lets click handling check whether selectedView still shows
			// selectedViewPosition.
			convertView.setId(300000 + position);

			final SoundInfo info = this.playView.soundList.data.get(position);
			holder.titleView.setText(info.getSongName());
			if (TextUtils.isEmpty(holder.boundUrl)
					|| TextUtils.isEmpty(info.getSongImg()) 
					|| !holder.boundUrl.equals(info.getSongImg())) {
				ImageLoader.getInstance().displayImage(info.getSongImg(),
						holder.iconView, this.playView.displayOptions);
			}
			if (!TextUtils.isEmpty(info.getSongSingerName())) {
				holder.sourceView.setText(info
						.getSongSingerName());
			} else {
				holder.sourceView.setText(R.string.sound_play_unknow_src);
			}

			// A row is drawn as selected only when it matches selection.selectedPosition and
			// playState is not 4; with playState 4 every row looks unselected.
			if (this.playView.selection != null
					&& position == this.playView.selection.selectedPosition 
					&& PlayManager.getInstance(this.playView.cameraSn).playState != 4) {
				holder.waveView.setVisibility(View.VISIBLE);
				// playState 2 or a lost connection freezes the wave and stops the marquee, and
				// playState 1 animates both. Any other state leaves wave and marquee as the
				// recycled row had them.
				if (PlayManager.getInstance(this.playView.cameraSn).playState == 2
						|| !this.playView.connected) {
					holder.waveView.stopWave();
					holder.titleView.setFocused(false);
				} else if (PlayManager.getInstance(this.playView.cameraSn).playState == 1) {
					holder.titleView.setFocused(true);
					holder.waveView.startWave();
				}
				holder.controlIcon.setVisibility(View.GONE);
				holder.titleView
						.setTextColor(this.playView.context
								.getResources()
								.getColor(
										R.color.sound_play_listview_item_focus_title));
				holder.sourceView
						.setTextColor(this.playView.context
								.getResources()
								.getColor(
										R.color.sound_play_listview_item_focus_src));

				// Storing the bound row lets the click listener repaint it as unselected after
				// another pick.
				this.playView.selectedView = convertView;
				this.playView.selectedViewPosition = position;
			} else {
				// Unselected rows stop the wave too, so a recycled row that was selected does not
				// keep animating.
				holder.waveView.setVisibility(View.GONE);
				holder.waveView.stopWave();
				holder.controlIcon.setVisibility(View.VISIBLE);
				holder.titleView
						.setTextColor(this.playView.context
								.getResources()
								.getColor(
										R.color.sound_play_listview_item_title));
				holder.titleView.setFocused(false);
				holder.sourceView
						.setTextColor(this.playView.context
								.getResources()
								.getColor(
										R.color.sound_play_listview_item_src));
			}
		}
		return convertView;
	}
}
