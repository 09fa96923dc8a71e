package com.qihoo.jia.ui.gallary;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap steps the zoom toward the next level, centred on the tap point.
 */
public final class PhotoViewGestureListener
implements GestureDetector.OnDoubleTapListener
{

    private PhotoViewAttacher attacher;

    public PhotoViewGestureListener(PhotoViewAttacher attacher)
    {
        this.attacher = attacher;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        boolean handled;
        if(attacher == null)
        {
            handled = false;
        } else
        {
            try
            {
                float scale = attacher.getScale();
                float x = motionevent.getX();
                float y = motionevent.getY();
                // Example with levels 1, 1.75 and 3: scale 0.8 goes to 1, 1.2 to 1.75, and 2 to 3.
                // From 3 or above it stays at 3.
                if(scale < attacher.getMinimumScale())
                {
                    attacher.setScale(attacher.getMinimumScale(), x, y, true);
                } else
                if(scale >= attacher.getMinimumScale() && scale < attacher.getMediumScale())
                {
                    attacher.setScale(attacher.getMediumScale(), x, y, true);
                } else
                {
                    attacher.setScale(attacher.getMaximumScale(), x, y, true);
                }
            }
            catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) { }
            // Reported as handled whenever an attacher is set.
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        boolean handled = false;
        if(attacher != null)
        {
            // A single tap first stops any running zoom or fling animation.
            attacher.cancelAnimations();
            if(attacher.getPhotoTapListener() != null)
            {
                RectF rectf = attacher.getDisplayRect();
                if(rectf != null)
                {
                    float x = motionevent.getX();
                    float y = motionevent.getY();
                    // Only a tap inside the displayed image rect, with a photo-tap listener set,
                    // returns true. Every other single tap returns false.
                    if(rectf.contains(x, y))
                    {
                        float left = rectf.left;
                        rectf.width();
                        float top = rectf.top;
                        rectf.height();
                        attacher.getPhotoTapListener();
                        return true;
                    }
                }
            }
            if(attacher.getViewTapListener() != null)
            {
                attacher.getViewTapListener();
                motionevent.getX();
                motionevent.getY();
            }
        }
        return handled;
    }
}
