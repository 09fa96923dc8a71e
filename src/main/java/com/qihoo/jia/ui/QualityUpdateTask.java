/*
 * Applies a resolution change reported through PlayerUiController.onResolution. It shows or hides
 * the middle quality option, marks the selected quality button, and sets the quality button's
 * mode. It then either completes a pending quality switch or toasts the quality name.
 */
package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;

final class QualityUpdateTask implements Runnable {
    
    QualityUpdateTask(PlayerUiController controller, int quality) {
        this.controller = controller;
        this.quality = quality;
    }
    
    @Override
    public void run() {
        // Nothing at all happens when the player or its control is missing.
        if (controller.activity.player != null
                && controller.activity.player.playerControl != null) {
            // The middle button and its separator in the popup content both follow
            // midQualitySupported.
            if (!controller.activity.player.playerControl.midQualitySupported) {
                controller.activity.midQualityBtn.setVisibility(View.GONE);
                View view = controller.activity.qualityPopup.getContentView();
                view.findViewById(R.id.mid_quality_sp_view)
                        .setVisibility(View.GONE);
            } else {
                controller.activity.midQualityBtn.setVisibility(View.VISIBLE);
                View view = controller.activity.qualityPopup.getContentView();
                view.findViewById(R.id.mid_quality_sp_view)
                        .setVisibility(View.VISIBLE);
            }

            // The quality codes are not in button order: 0 selects high, 3 selects middle and 1
            // selects low. The switch below sets modes 0, 1 and 2 for them, so quality 3 gives
            // mode 1.
            controller.activity.highQualityBtn
                    .setSelected(quality == 0);
            controller.activity.midQualityBtn
                    .setSelected(quality == 3);
            controller.activity.lowQualityBtn
                    .setSelected(quality == 1);

            String qualityText = "";
            switch (quality) {
            case 0: // 高清
                qualityText = controller.activity
                        .getString(R.string.video_quality_clear_mode);
                controller.activity.qualityButton
                        .setMode(0);
                break;
            case 3: // 标清
                qualityText = controller.activity
                        .getString(R.string.video_quality_mid_mode);
                controller.activity.qualityButton
                        .setMode(1);
                break;
            case 1: // 流畅
                qualityText = controller.activity
                        .getString(R.string.video_quality_fluent_mode);
                controller.activity.qualityButton
                        .setMode(2);
                break;
            // An unknown code leaves all three buttons deselected, the mode unchanged and the text
            // empty.
            default:
                break;
            }
            // A pending switch is completed instead of toasting. Otherwise the quality name is
            // toasted, which is an empty string for an unknown code.
            if (controller.activity.player.isSwitchingQuality()) { // 切换清晰度
                controller.activity.player.applyQualitySwitch();
            } else {
                controller.activity.toast.showText(qualityText, 0);
            }
        }
    }
    
    private final int quality;
    private final PlayerUiController controller;
}
