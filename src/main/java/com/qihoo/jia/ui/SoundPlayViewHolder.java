/*
 * Caches one play-list row's child views for reuse through the row's tag; boundUrl starts null and
 * is compared with the sound's image URL before reloading.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.ImageView;

final class SoundPlayViewHolder {
	final SoundPlayAdapter adapter;
	public SoundIconView iconView;
	public SoundWaveView waveView;
	public MarqueeTextView titleView;
	public MarqueeTextView sourceView;
	public ImageView controlIcon;
	public View divider;
	public String boundUrl;

	SoundPlayViewHolder(final SoundPlayAdapter adapter) {
		this.adapter = adapter;
		this.boundUrl = null;
	}
}
