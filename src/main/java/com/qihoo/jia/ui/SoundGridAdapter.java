/*
 * Binds gridView.soundList to grid cells. getView fills a cached SoundGridViewHolder, sizes fresh
 * cells, and marks the cell at selection.selectedPosition with a wave instead of a pause icon. It
 * records that cell in selectedView and selectedViewPosition so SoundGridItemClickListener can
 * redraw it later. Images load through ImageLoader with the default sound icon for empty, failed
 * and pending URLs.
 */
package com.qihoo.jia.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.SoundInfo;
import com.qihoo.jia.image.ImageLoaderHelper;
import com.qihoo.jia.manager.PlayManager;
import com.qihoo.jia.util.DensityUtil;

public final class SoundGridAdapter extends BaseAdapter {
    final SoundGridView gridView;
    private DisplayImageOptions options;

    public SoundGridAdapter(final SoundGridView gridView) {
        this.gridView = gridView;
        if (this.options == null) {
            this.options = new DisplayImageOptions.Builder().cloneFrom(
                    ImageLoaderHelper.displayOptions).showImageForEmptyUri(
                    R.drawable.sound_item_icon_default).showImageOnFail(
                    R.drawable.sound_item_icon_default).showImageOnLoading(
                    R.drawable.sound_item_icon_default).build();
        }
    }

    @Override
    public final int getCount() {
        // A null soundList counts as empty; data itself is dereferenced unguarded once soundList
        // is set.
        return this.gridView.soundList == null ? 0 : this.gridView.soundList.data.size();
    }

    @Override
    public final Object getItem(final int position) {
        // Positions at or past the end give null instead of throwing.
        return this.gridView.soundList == null ? null : position < this.gridView.soundList.data.size() ? this.gridView.soundList.data.get(position) : null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // For a missing list or an out-of-range position, the given convertView is returned
        // untouched, which may be null.
        if (this.gridView.soundList != null && position < this.gridView.soundList.data.size()) {
            final SoundInfo info = this.gridView.soundList.data.get(position);
            if (info == null) {
                return null;
            } else {
                SoundGridViewHolder holder = null;
                // A cell is inflated only when no recycled view comes in; otherwise its holder is
                // read back from the tag set below.
                if (convertView == null) {
                    holder = new SoundGridViewHolder(this);
                    convertView = this.gridView.inflater.inflate(R.layout.sound_list_item, null);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                    holder.waveView = (SoundWaveView) convertView.findViewById(R.id.wave_view);
                    holder.waveView.setSelfAni(false);
                    holder.pauseIcon = (ImageView) convertView.findViewById(R.id.image_pause);
                    holder.clickView = convertView.findViewById(R.id.img_click_view);
                    holder.titleView = (TextView) convertView.findViewById(R.id.text_title);

                    // Three square cells share the width left after 55 dp of padding: if 55 dp
                    // comes to 165 px, a 1080 px grid gives (1080 - 165) / 3 = 305 px. Only fresh
                    // cells are sized, so the width is taken at inflation time.
                    final int size = (this.gridView.getWidth() - DensityUtil.dip2px(this.gridView.getContext(), 55.0F)) / 3;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
                    params.height = size;
                    params.width = size;

                    params = (RelativeLayout.LayoutParams) holder.clickView.getLayoutParams();
                    params.height = size;
                    params.width = size;

                    convertView.setTag(holder);
                } else {
                    holder = (SoundGridViewHolder) convertView.getTag();
                }

                // The id 100000 + position lets the click listener check whether a recycled
                // selectedView still shows selectedViewPosition.
                convertView.setId(100000 + position);

                // The selected cell shows the wave unless playState is 4; the wave is frozen for
                // playState 2 or a lost connection and animated otherwise.
                if (this.gridView.selection != null && position == this.gridView.selection.selectedPosition && PlayManager.getInstance(this.gridView.cameraSn).playState != 4) {
                    holder.waveView.setVisibility(View.VISIBLE);
                    if (PlayManager.getInstance(this.gridView.cameraSn).playState == 2 || !this.gridView.connected) {
                        holder.waveView.stopWave();
                    } else {
                        holder.waveView.startWave();
                    }
                    holder.pauseIcon.setVisibility(View.GONE);

                    // Recording the bound cell lets the click listener repaint it as unselected
                    // once another cell is picked.
                    this.gridView.selectedView = convertView;
                    this.gridView.selectedViewPosition = position;
                } else {
                    holder.waveView.setVisibility(View.GONE);
                    holder.pauseIcon.setVisibility(View.VISIBLE);
                }

                // The image request is skipped only when the holder already shows the same
                // non-empty URL, so recycled cells bound to a new sound reload their image.
                if (TextUtils.isEmpty(holder.boundUrl) || TextUtils.isEmpty(info.getSongImg()) || !holder.boundUrl.equals(info.getSongImg())) {
                    ImageLoader.getInstance().displayImage(info.getSongImg(), holder.iconView, this.options);
                    holder.boundUrl = info.getSongImg();
                }

                holder.titleView.setText(info.getSongName());

                return convertView;
            }
        } else {
            return convertView;
        }
    }
}
