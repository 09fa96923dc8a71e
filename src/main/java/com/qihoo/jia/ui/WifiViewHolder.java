/*
 * Holds one Wi-Fi row's title and signal views for reuse by WifiListAdapter.
 */
package com.qihoo.jia.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class WifiViewHolder {
    final WifiListAdapter adapter;
    TextView title;
    ImageView signal;

    WifiViewHolder(WifiListAdapter adapter) {
        this.adapter = adapter;
    }
}
