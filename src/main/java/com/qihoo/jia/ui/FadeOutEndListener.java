/*
 * Finishes hiding the landscape controls once their fade-out animation ends. Start and repeat
 * events are ignored.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.view.animation.Animation;

/** 横屏播放界面消失动画结束的监听器类 */
final class FadeOutEndListener implements Animation.AnimationListener {

    FadeOutEndListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The title goes GONE, but the option bar is only made INVISIBLE, so the option bar keeps
        // its layout space. The activity is then told the toolbar is hidden, and the video
        // parameter layout is shown again.
        activity.landTitleLayout.setVisibility(View.GONE);
        activity.landOptionLayout.setVisibility(View.INVISIBLE);
        activity.onToolbarHidden();
        activity.setVideoParamLayoutVisibility(true);
    }
    
    private final VideoPlayActivity activity;
}
