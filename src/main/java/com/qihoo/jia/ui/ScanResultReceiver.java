/*
 * Handles Wi-Fi scan broadcasts for a WifiListFragment and writes straight into its list, adapter
 * and views.
 */
package com.qihoo.jia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Toast;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

import java.util.Iterator;
import java.util.List;

//扫描WIFI结果的广播监听器
final class ScanResultReceiver extends BroadcastReceiver {

	ScanResultReceiver(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			List<ScanResult> list = fragment.wifiManager.getScanResults();
			// A non-empty result replaces the whole list. Entries with a null or empty SSID are
			// skipped and duplicates removed, then the list view replaces the empty view and
			// scanning stops.
			if (list.size() > 0) {
				fragment.wifiList.clear();
				for (Iterator<ScanResult> iterator = list.iterator(); iterator.hasNext();) {
					ScanResult scanresult = iterator.next();
					//跳过没有SSID的结果
					if (scanresult.SSID != null && !scanresult.SSID.equals(""))
						fragment.wifiList.add(WifiListFragment.buildWifiFromScan(fragment, scanresult));
				}

				fragment.removeDuplicateSsids();
				fragment.wifiAdapter.setWifis(fragment.wifiList);
				fragment.wifiListView.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
				WifiListFragment.stopScanning(fragment);
			} else if (fragment.emptyScanRetries < 4) {
				//没有结果时重新扫描
				fragment.emptyScanRetries = 1 + fragment.emptyScanRetries;
				// Each empty result adds one to emptyScanRetries and rescans until it reaches 4.
				fragment.startScan();
			} else if (fragment.wifiListContainer.getVisibility() == View.VISIBLE && !fragment.getActivity().isFinishing()) {
				// Retry example: with the counter at 3, an empty result raises it to 4 and
				// rescans, and the next empty result reaches this branch. The failure view and
				// toast appear only while the list container is visible and the activity is not
				// finishing. Otherwise the result is dropped and scanning is not stopped.
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.scanProgress.setVisibility(View.GONE);
				fragment.scanStatusText.setText(fragment.getString(R.string.camera_setting_no_wifi_ap));
				ToastUtils.showToastWithDuration(AppContext.context.getString(
						R.string.wifi_scan_fail_prompt), Toast.LENGTH_SHORT);
				WifiListFragment.stopScanning(fragment);
			}
		}
	}

	final WifiListFragment fragment;
}
