/*
 * Reads the Wi-Fi connection info once, at construction. getSsid returns that info's SSID, or the
 * literal "NULL" when no connection info was available.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class CurrentSsidReader {
    private WifiInfo connectionInfo;
    private WifiManager wifiManager;

    public CurrentSsidReader(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectionInfo = wifiManager.getConnectionInfo();
    }

    public final String getSsid() {
        if (connectionInfo == null) {
            return "NULL";
        } else {
            return connectionInfo.getSSID();
        }
    }
}
