package com.qihoo.jia.ui;

import android.content.DialogInterface;

/**
 * Calls saveAndNext whichever button index it is attached to.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.saveAndNext();
	}

	RetryClickListener(WifiListFragment wifilistfragment) {
		fragment = wifilistfragment;      
	}

	final WifiListFragment fragment;
    
}
