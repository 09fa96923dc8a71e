/*
 * Turns touches on the video view into pans and pinch zooms. touchMode is 0 when idle, 1 for a
 * one-finger drag and 2 for a two-finger pinch. A drag adds the finger's movement to the view's
 * offsets. A pinch scales the view about the midpoint of the two fingers. Both hold the
 * GL2VideoView class lock while they write offsets and scale, then call clampOffsets and
 * applyTransform. Every event is also passed to the view's gestureDetector, and the method always
 * consumes it.
 */
package com.qihoo.jia.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class VideoTouchListener implements View.OnTouchListener {
    private PointF lastPoint;
    private float lastSpacing;
    final GL2VideoView videoView;
    /**
     * Multiplies each pixel change in finger spacing before it is turned into a scale factor.
     */
    private float pinchGain;
    /**
     * Midpoint of the two fingers when the pinch began; scaling keeps this point fixed.
     */
    private PointF pinchCenter;
    private int touchMode;

    public VideoTouchListener(GL2VideoView videoView) {
        this.videoView = videoView;
        this.touchMode = 0;
        this.pinchGain = 10.0f;
        this.lastSpacing = 0.0f;
        this.lastPoint = new PointF();
        this.pinchCenter = new PointF();
    }

    /**
     * Distance between pointers 0 and 1, so the event must have at least two pointers. Fingers at
     * (0,0) and (3,4) are 5 apart.
     */
    private static float getPinchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Masking drops the pointer index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new first finger starts a drag from its own position, so no jump is carried
                // over from the last gesture.
                this.touchMode = 1;
                this.lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch ends it, and the remaining finger does not
                // resume a drag; its moves are ignored until a new ACTION_DOWN.
                this.touchMode = 0;
                // touchMoving clears only when the last finger lifts; while it is set,
                // RotationSensorListener re-seeds instead of panning.
                if (this.videoView.touchMoving && event.getPointerCount() == 1) {
                    this.videoView.touchMoving = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    // lastPoint moves only when a pan is applied, so small steps add up. Two 3 px
                    // moves stay under the 5 px threshold separately, but the second measures 6 px
                    // and pans the view by 6.
                    PointF moved = new PointF(event.getX() - this.lastPoint.x, event.getY() - this.lastPoint.y);
                    float distance = (float) Math.sqrt((double) ((moved.x * moved.x) + (moved.y * moved.y)));
                    if (distance > 5.0f) {
                        synchronized (GL2VideoView.class) {
                            PointF point = new PointF();
                            point.set(event.getX(), event.getY());
                            float offsetX = point.x - this.lastPoint.x;
                            float offsetY = point.y - this.lastPoint.y;
                            if (!(offsetX == 0.0f && offsetY == 0.0f)) {
                                this.lastPoint = point;
                                this.videoView.offsetX = offsetX + this.videoView.offsetX;
                                this.videoView.offsetY = offsetY + this.videoView.offsetY;
                                GL2VideoView.clampOffsets(this.videoView);
                                this.videoView.applyTransform();
                            }
                        }
                    }
                } else if (this.touchMode == 2) {
                    // A single remaining pointer returns early, skipping the gesture detector and
                    // touchMoving.
                    if (event.getPointerCount() == 1) {
                        return true;
                    }
                    synchronized (GL2VideoView.class) {
                        float newSpacing = getPinchSpacing(event);
                        if (newSpacing != this.lastSpacing) {
                            // Spacing change times 10, relative to scaledHeight: height 1000 and 5
                            // px wider gives 1.05.
                            float newScale = (((newSpacing - this.lastSpacing) * this.pinchGain) + this.videoView.scaledHeight) / this.videoView.scaledHeight;
                            this.lastSpacing = newSpacing;
                            // The scale is held between 1 and maxScale, so a pinch can never
                            // shrink the view below its unzoomed size.
                            this.videoView.scale = Math.max(1.0f, Math.min(this.videoView.scale * newScale, this.videoView.maxScale));
                            float scale = this.videoView.scale;
                            // Each offset's distance from the pinch center is divided by lastScale
                            // and multiplied by the new scale, which keeps the pinch center fixed
                            // on screen.
                            float x = ((this.videoView.offsetX - this.pinchCenter.x) / this.videoView.lastScale) * scale;
                            float y = ((this.videoView.offsetY - this.pinchCenter.y) / this.videoView.lastScale) * scale;
                            this.videoView.offsetX = x + this.pinchCenter.x;
                            this.videoView.offsetY = y + this.pinchCenter.y;
                            // Updating the scaled size here changes the base that the next
                            // newScale is measured against.
                            this.videoView.scaledHeight = this.videoView.viewHeight * scale;
                            this.videoView.scaledWidth = this.videoView.viewWidth * scale;
                            GL2VideoView.clampOffsets(this.videoView);
                            this.videoView.applyTransform();
                        }
                    }
                    // Runs on every move while pinching, even with unchanged spacing;
                    // gestureCallback must be non-null here.
                    this.videoView.gestureCallback.onPinch();
                }
                // Every move that gets here sets touchMoving, whatever the touch mode.
                this.videoView.touchMoving = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Both the spacing and the midpoint use pointers 0 and 1 only, even if more
                // fingers are down.
                float spacing = getPinchSpacing(event);
                // Fingers 10 px apart or closer do not start a pinch, and the current mode is
                // kept.
                if (spacing > 10.0f) {
                    this.touchMode = 2;
                    this.lastSpacing = spacing;
                    float sumX = event.getX(0) + event.getX(1);
                    float sumY = event.getY(0) + event.getY(1);
                    PointF center = new PointF();
                    // Fingers at (100,200) and (300,400) give a center of (200,300).
                    center.set(sumX / 2.0f, sumY / 2.0f);
                    this.pinchCenter = center;
                    break;
                }
                break;
        }
        // Events handled above still reach the detector, so taps and double taps are recognized
        // alongside drags and pinches.
        if (this.videoView.gestureDetector != null) {
            this.videoView.gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
