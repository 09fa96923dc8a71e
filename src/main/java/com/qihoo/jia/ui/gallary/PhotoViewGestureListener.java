/*
 * Double-tap and single-tap handling for a PhotoViewAttacher. A double tap zooms one step up a
 * minimum, medium, maximum ladder, animated around the tap point. A single tap stops running
 * animations and reports whether it landed inside the image's display rect while a photo tap
 * listener is set. With no attacher, every callback returns false.
 */
package com.qihoo.jia.ui.gallary;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class PhotoViewGestureListener
implements GestureDetector.OnDoubleTapListener
{

    private PhotoViewAttacher attacher;

    public PhotoViewGestureListener(PhotoViewAttacher attacher)
    {
        this.attacher = attacher;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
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
                float x = event.getX();
                float y = event.getY();
                // Example with min 1, medium 2 and max 3: a scale of 0.8 goes to 1, 1.5 goes to 2,
                // and 2 or 3 go to 3.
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
            catch(ArrayIndexOutOfBoundsException e) { }
            // Reached after the zoom, or after an ArrayIndexOutOfBoundsException from it was
            // swallowed. Either way the tap counts as handled.
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event)
    {
        // Returning false leaves the down, move and up events within a double tap unhandled here.
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        boolean handled = false;
        if(attacher != null)
        {
            // Running zoom animations are cancelled on every confirmed single tap, before any
            // listener is checked.
            attacher.cancelAnimations();
            if(attacher.getPhotoTapListener() != null)
            {
                RectF rect = attacher.getDisplayRect();
                if(rect != null)
                {
                    float x = event.getX();
                    float y = event.getY();
                    if(rect.contains(x, y))
                    {
                        float left = rect.left;
                        rect.width();
                        float top = rect.top;
                        rect.height();
                        attacher.getPhotoTapListener();
                        // A tap inside the display rect while a photo tap listener is set is
                        // consumed. Every other path returns false.
                        return true;
                    }
                }
            }
            if(attacher.getViewTapListener() != null)
            {
                attacher.getViewTapListener();
                event.getX();
                event.getY();
            }
        }
        return handled;
    }
}
