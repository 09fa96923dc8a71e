package com.qihoo.jia.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final GL2VideoView videoView;

    public DoubleTapListener(GL2VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * In the default transform the tap event is passed on; otherwise it makes the same call as
     * ResetZoomTask.
     */
    public final boolean onDoubleTap(MotionEvent e) {
        if (this.videoView.isDefaultTransform()) {
            GL2VideoView.zoomToPoint(this.videoView, e);
        } else {
            GL2VideoView.resetZoom(this.videoView);
        }
        return false;
    }

    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Fires only once a double tap is ruled out; ignored without a gestureCallback.
     */
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.videoView.gestureCallback != null) {
            this.videoView.gestureCallback.onSingleTap();
        }
        return false;
    }
}
