/*
 * Handles taps on grid cells. Without network or camera connection it only shows a toast.
 * Otherwise it stores the new selection, reports the SoundInfo to the callback, and redraws the
 * old and new cells so the wave moves between them.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qihoo.jia.R;
import com.qihoo.jia.manager.NetworkMonitor;

final class SoundGridItemClickListener implements AdapterView.OnItemClickListener {
    final SoundGridView gridView;

    SoundGridItemClickListener(final SoundGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!NetworkMonitor.getInstance(this.gridView.context).isNetworkAvailable()) {
            Toast.makeText(this.gridView.context, R.string.sound_play_disconnect, Toast.LENGTH_LONG).show();
        } else if (!this.gridView.connected) {
            Toast.makeText(this.gridView.context, R.string.sound_play_connect_play_error, Toast.LENGTH_LONG).show();
        } else {
            if (this.gridView.callback != null && this.gridView.soundList != null && this.gridView.soundList.data != null && this.gridView.soundList.data.size() > position) {
                // The selection changes before any redraw, so getView paints the previous cell as
                // unselected and the tapped one as selected.
                this.gridView.selection.selectedPosition = position;
                this.gridView.callback.onSoundSelected(this.gridView.soundList.data.get(position));
                try {
                    // item views carry the id 100000 + position, set by the adapter
                    if (this.gridView.selectedView.getId() == (100000 + this.gridView.selectedViewPosition)) {
                        try {
                            // Exceptions from this redraw are dropped by the inner catch, so the
                            // tapped cell below is still redrawn.
                            this.gridView.adapter.getView(this.gridView.selectedViewPosition, this.gridView.selectedView, this.gridView.container);
                        } catch (Exception e) {
                        }
                    }
                    // Rebinding the tapped view in place updates that single cell without
                    // notifyDataSetChanged.
                    this.gridView.adapter.getView(position, view, parent);
                } catch (Exception e) {
                }
            }
        }
    }
}
