package com.qihoo.jia.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A process-wide singleton that keeps the application context rather than the caller's.
 */
public final class NetworkMonitor {

	private static NetworkMonitor instance = null;
	private boolean networkAvailable = true, checked = false;
	private Context context = null;
	
	private NetworkMonitor(Context context) {
		this.context = context;
		refreshNetworkState(context);
	}

	public static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkMonitor(context.getApplicationContext());
		}
		return instance;
	}
	
	private void refreshNetworkState(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// A connection on either mobile or wifi counts as available. A type the device lacks has
			// no NetworkInfo and counts as not connected.
			if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) {
				networkAvailable = true;
			} else {
				networkAvailable = false;
			}
		} catch (Exception e) {
			// Any failure is treated as available.
			networkAvailable = true;
		}
	}
	
	public final boolean isNetworkAvailable() {
		// checked is never set in this class, so every call queries again.
		if (!checked) {
			refreshNetworkState(context);
		}
		return networkAvailable;
	}

}
