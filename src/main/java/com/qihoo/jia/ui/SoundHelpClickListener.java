/*
 * Handles taps on the sound error link. It inflates the help layout, shows it in a fullscreen
 * ThemedDialog and attaches a ToastDismissClickListener to the close icon that dismisses that
 * dialog. Each tap builds a new dialog.
 */
package com.qihoo.jia.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.jia.R;

final class SoundHelpClickListener implements View.OnClickListener {
    private final LayoutInflater inflater;
    private final SoundAddCameraFragment fragment;

    SoundHelpClickListener(SoundAddCameraFragment soundAddCameraFragment, LayoutInflater inflater) {
        this.fragment = soundAddCameraFragment;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View v) {
        // Inflated with no parent because setContentView makes the dialog its container.
        View toast = inflater.inflate(R.layout.item_add_camera_sound_toast, null);
        View toastCloseIv = toast.findViewById(R.id.toast_close_iv);
        ThemedDialog toastDialog = new ThemedDialog(fragment.getActivity(),
                R.style.Dialog_Fullscreen);
        toastDialog.setContentView(toast);
        toastCloseIv.setOnClickListener(new ToastDismissClickListener(this, toastDialog));
        toastDialog.show();
    }
}
