package com.qihoo.jia.ui;

import android.content.DialogInterface;

/**
 * Calls saveAndNext whichever button index it is attached to.
 */
final class ContinueWithoutPasswordListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.saveAndNext();
	}

	ContinueWithoutPasswordListener(WifiListFragment wifilistfragment) {
		fragment = wifilistfragment;      
	}

	final WifiListFragment fragment;
    
}
