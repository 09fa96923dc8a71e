package com.qihoo.jia.ui;

import android.view.View;

import com.qihoo.jia.R;

final class QualityUpdateTask implements Runnable {
    
    QualityUpdateTask(PlayerUiController outer, int quality) {
        this.outer = outer;
        this.quality = quality;
    }
    
    @Override
    public void run() {
        if (outer.activity.player != null
                && outer.activity.player.playerControl != null) {
            // Without mid-quality support, both the button and its separator in the popup are
            // hidden.
            if (!outer.activity.player.playerControl.midQualitySupported) {
                outer.activity.midQualityBtn.setVisibility(View.GONE);
                View view = outer.activity.qualityPopup.getContentView();
                view.findViewById(R.id.mid_quality_sp_view)
                        .setVisibility(View.GONE);
            } else {
                outer.activity.midQualityBtn.setVisibility(View.VISIBLE);
                View view = outer.activity.qualityPopup.getContentView();
                view.findViewById(R.id.mid_quality_sp_view)
                        .setVisibility(View.VISIBLE);
            }

            // Any code other than 0, 3 or 1 selects no button, leaves the mode unchanged and
            // leaves qualityText empty.
            outer.activity.highQualityBtn
                    .setSelected(quality == 0);
            outer.activity.midQualityBtn
                    .setSelected(quality == 3);
            outer.activity.lowQualityBtn
                    .setSelected(quality == 1);

            String qualityText = "";
            switch (quality) {
            case 0: // 高清
                qualityText = outer.activity
                        .getString(R.string.video_quality_clear_mode);
                // Button modes follow display order, not the code: 0 maps to 0, 3 maps to 1, 1
                // maps to 2.
                outer.activity.qualityButton
                        .setMode(0);
                break;
            case 3: // 标清
                qualityText = outer.activity
                        .getString(R.string.video_quality_mid_mode);
                outer.activity.qualityButton
                        .setMode(1);
                break;
            case 1: // 流畅
                qualityText = outer.activity
                        .getString(R.string.video_quality_fluent_mode);
                outer.activity.qualityButton
                        .setMode(2);
                break;
            default:
                break;
            }
            // During a switch the change is applied without a toast. Otherwise the new quality is
            // announced, empty for unknown codes.
            if (outer.activity.player.isSwitchingQuality()) { // 切换清晰度
                outer.activity.player.applyQualitySwitch();
            } else {
                outer.activity.toast.showText(qualityText, 0);
            }
        }
    }
    
    private final int quality;
    private final PlayerUiController outer;
}
