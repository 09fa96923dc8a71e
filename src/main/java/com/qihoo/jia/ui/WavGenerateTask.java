/*
 * Encodes the fragment's selected Wi-Fi into a WAV file with Sender.createWav and, on success,
 * plays it through soundProgress. On failure it reads Sender.getErrorCode and shows a failure
 * toast with that code. Error code 1 also gets a text-too-long toast first.
 */
package com.qihoo.jia.ui;

import android.widget.Toast;

import com.qihoo.jia.R;
import com.qihoo360.voicebarcode.Sender;

final class WavGenerateTask implements Runnable {
    final SoundAddCameraFragment fragment;

    WavGenerateTask(SoundAddCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (Sender.createWav(fragment.wifi.getQRcode(), fragment.wavFile.getAbsolutePath())) {
            try {
                fragment.soundProgress.playSound(fragment.wavFile);
            } catch (Exception e) {
                e.printStackTrace();
                // Playback errors are reported with the fixed code 102, in the same message format
                // as encoding failures.
                ToastUtils.showToastWithDuration(fragment.getString(R.string.sound_code_fail, 102), Toast.LENGTH_SHORT);
            }
        } else {
            int errorCode = Sender.getErrorCode();
            if (errorCode == 1) {
                ToastUtils.showToastById(R.string.sound_fail_text_too_long);
            }
            ToastUtils.showToastWithDuration(fragment.getString(R.string.sound_code_fail, errorCode), Toast.LENGTH_SHORT);
        }
    }
}
