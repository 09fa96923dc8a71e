/*
 * Drives SlideViewGroup from touch gestures. Scrolls pan the group horizontally while keeping the
 * video surface's visible part within fullWidth, and single taps toggle between the shown and
 * hidden views. Only onScroll and onSingleTapUp act; onScroll always returns false, while a
 * handled tap returns true.
 */
package com.qihoo.jia.ui;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.jia.R;

final class SlideGestureListener implements GestureDetector.OnGestureListener {
    final SlideViewGroup slideView;

    SlideGestureListener(final SlideViewGroup slideViewGroup) {
        this.slideView = slideViewGroup;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        int scrollX = (int) distanceX;

        final Rect rect = new Rect();
        // The video surface is looked up by id on the first scroll and cached in slideView.glView
        // for later scrolls.
        if (this.slideView.glView == null) {
            this.slideView.glView = (GLSurfaceView) this.slideView.findViewById(R.id.gl2_video_view);
        }
        this.slideView.glView.getLocalVisibleRect(rect);
        // Clamps the step so the visible part stays within 0..fullWidth: left 20 with distanceX
        // -50 gives -20; right 900, fullWidth 1000 and distanceX 150 give 100.
        if (rect.left + scrollX <= 0) {
            scrollX = -rect.left;
        }
        if (rect.right + scrollX >= this.slideView.fullWidth) {
            scrollX = this.slideView.fullWidth - rect.right;
        }
        this.slideView.scrollBy(scrollX, 0);
        // updateAngle receives the left edge measured before this scroll was applied.
        this.slideView.updateAngle(rect.left);
        return false;
    }

    @Override
    public final void onShowPress(final MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        boolean result = false;
        // Taps count only while no slide animation runs, since the animation listeners clear
        // miniShown when one starts.
        if (this.slideView.hiddenView != null && this.slideView.miniShown) {
            if (this.slideView.hiddenView.getVisibility() == View.VISIBLE) {
                this.slideView.showMiniView();
            } else {
                // Removing message 8 cancels any queued SlideHandler hide, so the view just
                // revealed is not animated away.
                this.slideView.uiHandler.removeMessages(8);
                this.slideView.hiddenView.setVisibility(View.VISIBLE);
                this.slideView.shownView.setVisibility(View.INVISIBLE);
                this.slideView.hiddenView.startAnimation(this.slideView.showAnim);
            }
            result = true;
        }
        return result;
    }
}
