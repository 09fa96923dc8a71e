/*
 * Zoomable ImageView that hands touch, scaling and rotation to a PhotoViewAttacher and can draw an
 * overlay of a watermark bitmap and a footnote over the image. The view's own scale type is fixed
 * to MATRIX so the attacher's matrix positions the drawable, while getScaleType and setScaleType
 * go through the attacher. Each image setter notifies the attacher after the drawable changes, and
 * detaching from the window cleans the attacher up. The overlay is drawn in drawable coordinates
 * through the display matrix, so it pans and zooms with the photo.
 */
package com.qihoo.jia.ui.gallary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

public class PhotoView extends ImageView implements PhotoViewMarker
{
    private String footnote;
    private final PhotoViewAttacher mAttacher;
    /**
     * Holds a scale type requested while mAttacher is still null, as when the ImageView
     * constructor applies a scaleType attribute. The field has no initializer, so a value set
     * during super() survives and is applied once the attacher exists.
     */
    private ScaleType mPendingScaleType;
    private Paint bitmapPaint = new Paint();
    private int watermarkResId;
    private boolean showMask;
    private TextPaint textPaint = new TextPaint();
    private RectF displayRect = new RectF();
    private Rect textBounds = new Rect();


    public PhotoView(Context context)
    {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Calls the superclass directly because the override would route to the attacher, which
        // does not exist yet. MATRIX lets the attacher's matrix place the drawable.
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
        if(mPendingScaleType != null)
        {
            setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    /**
     * Equal source and target densities stop the decoder from scaling, so the bitmap keeps the
     * resource's pixel size. A new bitmap is decoded on every call.
     */
    private Bitmap loadWatermark(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = DisplayMetrics.DENSITY_XHIGH;
        options.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;
        return BitmapFactory.decodeResource(AppContext.context.getResources(), watermarkResId, options);
    }

    @Override
    public ScaleType getScaleType()
    {
        return mAttacher.getScaleType();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        mAttacher.cleanup();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        // The overlay needs a drawable, showMask set, and either a decodable watermark or a
        // non-empty footnote.
        if(null != drawable && showMask && (null != loadWatermark() || !TextUtils.isEmpty(footnote))){
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // Concatenating the display matrix puts the overlay in drawable coordinates, so it
            // moves and zooms with the image.
            Matrix matrix = mAttacher.getDisplayMatrix();
            if(matrix != null){
                canvas.concat(matrix);
            }
            Rect rect = drawable.getBounds();
            // Overlay sizes are laid out for a 1080px-wide image
            float ratio = drawable.getMinimumWidth() / 1080.0f;

            if(!TextUtils.isEmpty(footnote)){
                Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
                textPaint.setColor(Color.parseColor("#f37a1d"));
                textPaint.setTypeface(typeface);
                // Example: a drawable 2160 wide gives a ratio of 2.0, so the text size is 60 and
                // the right margin is 82.
                textPaint.setTextSize(30 * ratio);
                textPaint.getTextBounds(footnote, 0 ,footnote.length(), textBounds);
                // The text ends 41*ratio left of the drawable's right edge, and its baseline sits
                // one text height above the drawable's bottom.
                canvas.drawText(footnote,rect.right-textBounds.width() - 41 * ratio, rect.height() - textBounds.height(), textPaint);
            }

            if(loadWatermark() != null){
                int ww = loadWatermark().getWidth();
                int wh = loadWatermark().getHeight();
                // The watermark sits 28*ratio from the left and 14*ratio above the bottom, with
                // its size scaled by ratio. For ratio 1, a 200x80 bitmap and height 1000, the rect
                // runs from 28,906 to 228,986.
                displayRect.left = 28 * ratio;
                displayRect.top = rect.height() - wh * ratio - 14 * ratio;
                displayRect.right = displayRect.left + ww * ratio;
                displayRect.bottom = displayRect.top + wh * ratio;
                canvas.drawBitmap(loadWatermark(), null, displayRect, bitmapPaint);

                DebugLog.e();
            }
            // Restores the canvas to the count taken before save(), which drops the matrix concat.
            canvas.restoreToCount(saveCount);
        }
    }

    public void setAllowParentInterceptOnEdge(boolean allow)
    {
        mAttacher.setAllowParentInterceptOnEdge(allow);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        // mAttacher is null while the ImageView constructor is still running, and that constructor
        // may already set an image from attributes. The check lets update run only once the
        // attacher exists.
        if(mAttacher != null)
        {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        if(mAttacher != null)
        {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri)
    {
        super.setImageURI(uri);
        if(mAttacher != null)
        {
            mAttacher.update();
        }
    }

    @Deprecated
    public void setMaxScale(float scale)
    {
        setMaximumScale(scale);
    }

    public void setMaximumScale(float scale)
    {
        mAttacher.setMaximumScale(scale);
    }

    public void setMediumScale(float scale)
    {
        mAttacher.setMediumScale(scale);
    }

    @Deprecated
    public void setMidScale(float scale)
    {
        setMediumScale(scale);
    }

    @Deprecated
    public void setMinScale(float scale)
    {
        setMinimumScale(scale);
    }

    public void setMinimumScale(float scale)
    {
        mAttacher.setMinimumScale(scale);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
    {
        mAttacher.setOnDoubleTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener)
    {
        // Long clicks are handed to the attacher instead of being registered on the view itself.
        mAttacher.setOnLongClickListener(listener);
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener)
    {
        mAttacher.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener)
    {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener)
    {
        mAttacher.setOnViewTapListener(listener);
    }

    /**
     * Same effect as setRotationTo: both call the attacher's setRotation.
     */
    public void setPhotoViewRotation(float degrees)
    {
        mAttacher.setRotation(degrees);
    }

    public void setRotationBy(float degrees)
    {
        mAttacher.rotateBy(degrees);
    }

    public void setRotationTo(float degrees)
    {
        mAttacher.setRotation(degrees);
    }

    public void setScale(float scale)
    {
        mAttacher.setScale(scale);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate)
    {
        mAttacher.setScale(scale, focalX, focalY, animate);
    }

    public void setScale(float scale, boolean animate)
    {
        mAttacher.setScale(scale, animate);
    }

    @Override
    public void setScaleType(ScaleType scaleType)
    {
        // Null only during the superclass constructor. The type is then parked in
        // mPendingScaleType and applied at the end of the constructor.
        if(mAttacher != null)
        {
            mAttacher.setScaleType(scaleType);
        } else
        {
            mPendingScaleType = scaleType;
        }
    }

    public void setZoomTransitionDuration(int duration)
    {
        mAttacher.setZoomTransitionDuration(duration);
    }
    /**
     * Invalidates so the overlay appears or disappears at once. setWatermark and setFootnote do
     * not invalidate, so their changes show on the next draw.
     */
    public void setShowMask(boolean isShow){
        showMask = isShow;
        invalidate();
    }

    public void setWatermark(int resid) {
        watermarkResId = resid;
    }

    public void setFootnote(String text) {
        footnote = text;
    }

    public void setZoomable(boolean zoomable)
    {
        mAttacher.setZoomable(zoomable);
    }
}
