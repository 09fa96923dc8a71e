/*
 * Implements every GestureDetector gesture callback as a no-op that returns false. The detector
 * built with it only supplies the double-tap and single-tap handling routed to DoubleTapListener.
 */
package com.qihoo.jia.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener implements GestureDetector.OnGestureListener {
    final GL2VideoView videoView;

    public GestureListener(GL2VideoView videoView) {
        this.videoView = videoView;
    }

    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
