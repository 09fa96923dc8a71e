package com.qihoo.jia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.jia.R;

/**
 * 旋转的进度图标
 * 
 * Rotating progress indicator
 */
public class DiscreteProgressbar extends View {

	private Paint paint = new Paint();

	private Bitmap spinnerBitmap;
	/** rotation angle */
	private float rotationAngle;

	public DiscreteProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		spinnerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_progress_round);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (spinnerBitmap != null && !spinnerBitmap.isRecycled()) {
			canvas.save();
			int width = getWidth();
			int height = getHeight();
			// Rotating about the centre makes the bitmap, stretched to the full view, spin in
			// place.
			canvas.rotate(rotationAngle, width / 2, height / 2);
			Rect rect = new Rect();
			rect.left = 0;
			rect.top = 0;
			rect.right = width;
			rect.bottom = height;
			canvas.drawBitmap(spinnerBitmap, null, rect, paint);
			canvas.restore();
		}
		// At 30 degrees every 50 ms, a full turn takes 12 frames, about 600 ms. The redraw is
		// always rescheduled, even after the bitmap is recycled.
		rotationAngle = rotationAngle + 30;
		postInvalidateDelayed(50);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A later attach decodes again the bitmap that the last detach recycled.
		if (spinnerBitmap != null && spinnerBitmap.isRecycled()) {
			spinnerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_progress_round);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Once the bitmap is recycled, draw skips it because of the isRecycled check until
		// onAttachedToWindow decodes it again.
		if (spinnerBitmap != null && !spinnerBitmap.isRecycled()) {
			spinnerBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}

}
