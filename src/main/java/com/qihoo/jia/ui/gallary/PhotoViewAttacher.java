/*
 * Adds pinch zoom, drag, fling, rotation and double-tap handling to an ImageView by driving its
 * image matrix. The shown matrix is baseMatrix, which fits the drawable to the view by scaleType,
 * followed by suppMatrix, which gathers the user's scales, moves and rotations. applyMatrix
 * centers or clamps suppMatrix so no gap shows, then gives the product to the view and reports the
 * rectangle. onTouch feeds a ScaleGestureDetector and a GestureDetector. Zoom and fling run as
 * Runnables posted again on each animation frame, and the next touch down cancels them. After
 * cleanup drops the view, methods that need it return early.
 */
package com.qihoo.jia.ui.gallary;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

/**
 * 给 ImageView 加上手势缩放、拖动、惯性滑动和旋转。图片先按 scaleType 放进控件（基础矩阵），
 * 用户的缩放、拖动和旋转记在另一个矩阵里，两者相乘后交给 ImageView 显示。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales count from the base fit: 1 shows the image as scaleType placed it.
     */
    private float minScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maxScale = 3.0f;
    private int zoomDuration = 200;
    private boolean allowParentInterceptOnEdge = true;
    /**
     * When false, onTouch consumes nothing and all gestures are ignored.
     */
    private boolean zoomable = true;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getDisplayMatrix, so a returned matrix changes on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect; callers and the matrix listener get this same object each time.
     */
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private OverScroller scroller;
    /**
     * Both tasks are kept so cancelAnimations can remove them if they are still pending.
     */
    private Runnable zoomTask;
    private Runnable flingTask;
    /** 拖到图片边缘时，交给父控件（翻页） */
    private boolean atLeftEdge = true;
    /**
     * Both edge flags start true, and applyMatrix recomputes them after every change.
     */
    private boolean atRightEdge = true;

    private OnMatrixChangeListener matrixChangeListener;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        scroller = new OverScroller(view.getContext());
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null && imageView != null) {
                    longClickListener.onLongClick(imageView);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // During a pinch, finger movement only scales and does not pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // dx and dy are the previous point minus the current one, so they are negated. For
                // example, dragging right by 10 px gives dx = -10 and moves the image +10.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                // 已到边缘且继续往外拖时，让父控件（ViewPager）接手
                if (allowParentInterceptOnEdge && imageView != null
                        && ((atLeftEdge && dx < 0) || (atRightEdge && dx > 0))) {
                    ViewParent parent = imageView.getParent();
                    if (parent != null) {
                        // Clears the disallow flag set on ACTION_DOWN, so the parent (for example
                        // a pager) can take over the rest of the gesture.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The scroller works on the scroll offset -rect.left, which grows as the image
                // moves left, so the velocity is negated.
                fling((int) -vx, (int) -vy);
                return true;
            }
        });
        // PhotoViewGestureListener handles double taps by default; setOnDoubleTapListener(null)
        // restores it.
        gestureDetector.setOnDoubleTapListener(new PhotoViewGestureListener(this));
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling is blocked only when it would grow past maxScale or shrink below half of
                // minScale. One event can still overshoot, for example 2.9 × 1.1 = 3.19.
                if ((scale < maxScale || factor < 1f) && (scale > minScale / 2 || factor > 1f)) {
                    // Scaling around the focus keeps the point between the fingers in place.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        // If the view has no size yet, the base matrix stays identity; onLayoutChange recomputes
        // it once the size is known.
        update();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType type) {
        // 控件本身必须保持 MATRIX，其余类型只决定基础矩阵
        if (type != null && type != ScaleType.MATRIX && type != scaleType) {
            scaleType = type;
            update();
        }
    }

    public void cleanup() {
        // Runs while imageView is still set, because removing posted callbacks needs the view.
        cancelAnimations();
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        matrixChangeListener = null;
        photoTapListener = null;
        viewTapListener = null;
        longClickListener = null;
        imageView = null;
    }

    /** 基础矩阵乘以用户矩阵 */
    public Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies base first and then supp, so user operations and focus points are in
        // view pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** 图片当前在控件中的位置；没有图片时为 null */
    public RectF getDisplayRect() {
        Drawable d = imageView == null ? null : imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mapRect gives the axis-aligned bounds, so a rotated image reports its bounding box.
        getDisplayMatrix().mapRect(displayRect);
        return displayRect;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    /** 图片换了或控件大小变了：重算基础矩阵，清除用户缩放 */
    public void update() {
        if (imageView == null) {
            return;
        }
        // Clears the user's zoom, pan and rotation before the base matrix is rebuilt.
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setMinimumScale(float scale) {
        minScale = scale;
    }

    public void setMediumScale(float scale) {
        mediumScale = scale;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener != null ? listener : new PhotoViewGestureListener(this));
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnPhotoTapListener getPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public OnViewTapListener getViewTapListener() {
        return viewTapListener;
    }

    public void setRotation(float degrees) {
        // setRotate replaces the whole suppMatrix, dropping zoom and pan; 450 degrees becomes 90.
        // The rotation is around the origin, and applyMatrix re-centers afterward.
        suppMatrix.setRotate(degrees % 360);
        applyMatrix();
    }

    public void rotateBy(float degrees) {
        // postRotate keeps the existing zoom and pan and also turns around the origin.
        suppMatrix.postRotate(degrees % 360);
        applyMatrix();
    }

    /** 用户矩阵的缩放倍数 */
    public float getScale() {
        suppMatrix.getValues(values);
        // This length does not change under rotation: scale 2 turned 90 degrees has MSCALE_X 0 and
        // MSKEW_Y 2, which gives 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    public void setScale(float scale, boolean animate) {
        if (imageView != null) {
            setScale(scale, imageView.getRight() / 2f, imageView.getBottom() / 2f, animate);
        }
    }

    public void setScale(final float scale, final float focalX, final float focalY, boolean animate) {
        if (imageView == null) {
            return;
        }
        // Stops an earlier zoom or fling so it cannot keep changing the matrix alongside this one.
        cancelAnimations();
        if (!animate) {
            // The factor is relative to the current scale, so going from 1.5 to 3 posts 2.
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focalX, focalY);
            applyMatrix();
            return;
        }
        final float from = getScale();
        final long start = System.currentTimeMillis();
        zoomTask = new Runnable() {
            @Override
            public void run() {
                if (imageView == null) {
                    return;
                }
                // t is the elapsed fraction, capped at 1. With 200 ms and 100 ms gone, t is 0.5
                // and the interpolator also returns 0.5, so a zoom from 1 to 3 targets 2.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) zoomDuration);
                float target = from + (scale - from) * interpolator.getInterpolation(t);
                // Each frame posts the ratio of target to current, so the scale lands on the
                // target whatever the frame count.
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, focalX, focalY);
                applyMatrix();
                if (t < 1f) {
                    imageView.postOnAnimation(this);
                }
            }
        };
        // The first step is posted rather than run inline.
        imageView.post(zoomTask);
    }

    public void setZoomTransitionDuration(int duration) {
        // Zero or negative falls back to 200 ms.
        zoomDuration = duration > 0 ? duration : 200;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Calls update, which also resets any current zoom.
        update();
    }

    public void cancelAnimations() {
        if (imageView != null) {
            imageView.removeCallbacks(zoomTask);
            imageView.removeCallbacks(flingTask);
        }
        // A forced finish makes computeScrollOffset return false, so a running fling task stops
        // even if it was not removed.
        scroller.forceFinished(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable || imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 先拦下父控件，拖到边缘时再放开
                ViewParent parent = v.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any zoom or fling so the finger takes over.
                cancelAnimations();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缩得比最小还小时弹回
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // Animates back to minScale around the image's current center.
                        setScale(minScale, rect.centerX(), rect.centerY(), true);
                    }
                }
                break;
        }
        // The scale detector runs first, so isInProgress is already current when onScroll checks
        // it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every event while zoomable.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Only a size change rebuilds the base; unlike update, the user's zoom is kept.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
            applyMatrix();
        }
    }

    private void fling(int velocityX, int velocityY) {
        final RectF rect = getDisplayRect();
        if (rect == null || imageView == null) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // The scroll offset is how far the image sits left of and above the view. A 1500 px wide
        // rect at left -100 in a 1000 px view gives startX 100 and maxX 500.
        int startX = Math.round(-rect.left);
        int startY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
        // An image that fits in both directions has nothing to fling.
        if (maxX == 0 && maxY == 0) {
            return;
        }
        // Bounds run from 0 to max on each axis, with no overscroll.
        scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
        flingTask = new Runnable() {
            int lastX = Math.round(-rect.left);
            int lastY = Math.round(-rect.top);

            @Override
            public void run() {
                // The task stops, and is not posted again, when the scroller finishes or the view
                // is gone.
                if (imageView == null || !scroller.computeScrollOffset()) {
                    return;
                }
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                // The image moves opposite to the offset: an offset rising by 20 translates it by
                // -20.
                suppMatrix.postTranslate(lastX - x, lastY - y);
                applyMatrix();
                lastX = x;
                lastY = y;
                imageView.postOnAnimation(this);
            }
        };
        imageView.post(flingTask);
    }

    /** 按 scaleType 把图片放进控件 */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView == null ? null : imageView.getDrawable();
        if (d == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        // Non-positive sizes (not laid out yet, or a drawable with no intrinsic size) leave the
        // identity matrix.
        if (viewWidth <= 0 || viewHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float widthScale = viewWidth / width;
        float heightScale = viewHeight / height;
        if (scaleType == ScaleType.CENTER) {
            // CENTER does not scale: a 600 px image in a 400 px view shifts by -100.
            baseMatrix.postTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        } else if (scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
            // For an 800x400 image in a 400x300 view, the width scale is 0.5 and the height scale
            // 0.75. CENTER_CROP uses 0.75 (600x300, shifted -100), while CENTER_INSIDE uses 0.5
            // (400x200, shifted down 50) and never enlarges.
            float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(widthScale, heightScale)
                    : Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        } else {
            // FIT_CENTER and any other type not checked below use CENTER.
            Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
            if (scaleType == ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (scaleType == ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (scaleType == ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            }
            baseMatrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, viewWidth, viewHeight), fit);
        }
    }

    /** 不留空白：比控件小的一边居中，比控件大的一边不露出边缘；然后显示 */
    private void applyMatrix() {
        if (imageView == null) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth();
            float viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // A rect shorter than the view is centered. A taller one is pinned so no gap shows:
            // with top 50 and height 1000 in an 800 px view, dy is -50.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction goes into suppMatrix, so it lasts into the next gesture.
            suppMatrix.postTranslate(dx, dy);
            rect = getDisplayRect();
            // The half-pixel margin absorbs float rounding, so an edge reached exactly still
            // counts.
            atLeftEdge = rect.left >= -0.5f;
            atRightEdge = rect.right <= viewWidth + 0.5f;
        }
        // ImageView uses this matrix only when its own scale type is MATRIX.
        imageView.setImageMatrix(getDisplayMatrix());
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }
}
