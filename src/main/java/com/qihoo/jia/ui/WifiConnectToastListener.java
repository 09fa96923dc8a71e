/*
 * On each click, inflates the item_wifi_connect_toast layout into a new full-screen ThemedDialog
 * on the fragment's activity. It wires the close icon to a ToastCloseListener that dismisses that
 * dialog, then shows it.
 */
package com.qihoo.jia.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.jia.R;

//使用WIFI Toast的回调监听
final class WifiConnectToastListener implements View.OnClickListener {
    WifiConnectToastListener(WifiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View toast = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_wifi_connect_toast, null);
        View close_toast = toast.findViewById(R.id.toast_close_iv);
        // A fresh dialog is built on every click, so repeated taps each show their own dialog.
        ThemedDialog toastDialog = new ThemedDialog(fragment.getActivity(), R.style.Dialog_Fullscreen);
        toastDialog.setContentView(toast);
        close_toast.setOnClickListener(new ToastCloseListener(this, toastDialog));
        toastDialog.show();
    }

    final WifiListFragment fragment;
}
