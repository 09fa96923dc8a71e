/*
 * List adapter for scanned Wi-Fi networks. setWifis replaces the Group and reads the SSID of the
 * connected network. That SSID lets getView colour the current network green. Auth types 4 and 5
 * are coloured as offline instead, and every other row is dark. Each row's signal icon depends on
 * the level and on whether the network is locked.
 */
package com.qihoo.jia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.entity.Group;
import com.qihoo.jia.entity.Wifi;
import com.qihoo.jia.util.AppContext;

public final class WifiListAdapter extends BaseAdapter {
    /**
     * Starts empty and keeps its last value when the reader reports "NULL".
     */
    private String currentSsid;
    private LayoutInflater inflater;
    private Group<Wifi> wifis;

    public WifiListAdapter() {
        currentSsid = "";
        wifis = new Group();
        inflater = LayoutInflater.from(AppContext.context);
    }

    /**
     * A null list or an index at or past the count gives an empty Wifi, so rows never read past
     * the Group.
     */
    private Wifi getWifi(int i) {
        if (wifis != null && i < getCount()) {
            return wifis.get(i);
        } else {
            return new Wifi();
        }
    }

    public final int getCount() {
        int i;
        if (wifis != null) {
            i = wifis.size();
        } else {
            i = 0;
        }
        return i;
    }

    public final Object getItem(int i) {
        return getWifi(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the row's WifiViewHolder from the view tag, so findViewById runs only when a row is
     * first inflated.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        WifiViewHolder holder;
        if (view == null) {
            holder = new WifiViewHolder(this);
            view = inflater.inflate(R.layout.wifi_list_adapter, null);
            holder.title = (TextView) view.findViewById(R.id.wifi_ssid);
            holder.signal = (ImageView) view.findViewById(R.id.wifi_signal);
            view.setTag(holder);
        } else {
            holder = (WifiViewHolder) view.getTag();
        }
        // Auth types 4 and 5 take precedence over the current-network colour.
        if (getWifi(position).getAUTHTYPE() == 4 || getWifi(position).getAUTHTYPE() == 5) {
            holder.title.setTextColor(AppContext.context.getResources().getColor(R.color.state_offLine_color));
        } else if (currentSsid.equals(getWifi(position).getSSID())) {
            holder.title.setTextColor(AppContext.context.getResources().getColor(R.color.guide_green));
        } else {
            holder.title.setTextColor(AppContext.context.getResources().getColor(R.color.text_dark));
        }
        holder.title.setText(getWifi(position).getSSID());
        Wifi wifi = getWifi(position);
        // Any nonzero value from Wifi.getAuth counts as locked and picks the lock icon set.
        boolean locked = Wifi.getAuth(wifi) != 0;
        int level = wifi.getLevel();
        // Level 3 or more gives signal 4, level 2 gives signal 3, level 1 gives signal 2, and
        // anything lower gives signal 1. For example, a locked level 2 network gets
        // ic_wifi_lock_signal_3_light.
        holder.signal.setImageResource(level >= 3
                ? locked ? R.drawable.ic_wifi_lock_signal_4_light : R.drawable.ic_wifi_signal_4_light
                : level == 2 ? locked ? R.drawable.ic_wifi_lock_signal_3_light : R.drawable.ic_wifi_signal_3_light
                : level == 1 ? locked ? R.drawable.ic_wifi_lock_signal_2_light : R.drawable.ic_wifi_signal_2_light
                : locked ? R.drawable.ic_wifi_lock_signal_1_light : R.drawable.ic_wifi_signal_1_light);
        return view;
    }

    public final void setWifis(Group<Wifi> group) {
        wifis = group;
        // A new reader is made on each call, so the SSID reflects the connection at that moment.
        CurrentSsidReader reader = new CurrentSsidReader(AppContext.context);
        if (reader.getSsid() != null && !reader.getSsid().equals("NULL")) {
            currentSsid = reader.getSsid();
        }
        // Redraws the rows with the new list and colours.
        notifyDataSetChanged();
    }
}
