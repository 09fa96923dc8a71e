/*
 * Draws a dial bitmap across the whole view, rotated about a pivot point by an angle set from a
 * 0–100 progress value. The bitmap is recycled on detach and decoded again on the next attach, and
 * drawing is skipped while it is recycled.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.jia.R;

public class AngleView extends View {
	private Paint paint = new Paint();
	// 底盘图片

	private Bitmap dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_video_angleview);
	// 偏移的角度
	private float angle;
	/**
	 * Total sweep in degrees; setProgress centres it on zero, giving -25 to +25.
	 */
	private static int angleRange = 50;

	// 旋转的中心点
	private Point center;

	public AngleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public final void reset() {
		angle = 0;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A later attach decodes again the bitmap that the last detach recycled.
		if (dotBitmap != null && dotBitmap.isRecycled()) {
			dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_video_angleview);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (dotBitmap != null && !dotBitmap.isRecycled()) {
			dotBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center == null) {
			int pX = getWidth() / 2;
			// The pivot height is also scaled from the width: a 262 px wide view gives (131, 120),
			// and a 524 px one gives (262, 240). It is computed once, on the first draw, and then
			// reused.
			int pY = getWidth() * 120 / 262;

			center = new Point(pX, pY);
		}

		if (dotBitmap != null && !dotBitmap.isRecycled()) {
			canvas.save();
			canvas.rotate(angle, center.x, center.y);

			Rect targetRect = new Rect();

			targetRect.left = 0;
			targetRect.top = 0;
			targetRect.right = getWidth();
			targetRect.bottom = getHeight();

			// A null source rect draws the whole bitmap, scaled to fill the view before rotation.
			canvas.drawBitmap(dotBitmap, null, targetRect, paint);
			canvas.restore();
		}
	}

	/**
	 * 根据progress 改变指针角度
	 */
	public void setProgress(int progress) {
		// -25~~+25

		this.angle = progress * angleRange / 100 - angleRange / 2;

		invalidate();
	}
}
