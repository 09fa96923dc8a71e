/*
 * Dialog click handler that calls fragment.saveAndNext() whichever button was pressed; the button
 * index is ignored.
 */
package com.qihoo.jia.ui;

import android.content.DialogInterface;

final class ContinueWithoutPasswordListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.saveAndNext();
	}

	ContinueWithoutPasswordListener(WifiListFragment fragment) {
		this.fragment = fragment;      
	}

	final WifiListFragment fragment;
    
}
