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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 月光宝盒-旋转效果
 * 
 * The moonlight box - to rotate effect
 */
public class MoonLightBoxView extends View {

	private boolean animating = false;

	private Paint paint;

	/** Time Dial */
	private Bitmap dial;

	/** Short Hand */
	private Bitmap hour;

	/** Long Hand */
	private Bitmap minute;

	/**
	 * 背景尺寸
	 * 
	 * Background size
	 */
	private Rect rect;

	/**
	 * Listing all three bitmaps lets detach recycle them together.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/** 长针角度 */
	private float minuteAngle;

	/** 短针角度 */
	private float hourAngle;

	/** 表盘自转角度 */
	private float dialAngle;

	public MoonLightBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dial = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mbox_dial);
		hour = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mbox_hour);
		minute = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mbox_minute);
		bitmaps.add(dial);
		bitmaps.add(hour);
		bitmaps.add(minute);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * 按角度画出旋转的图片
	 * 
	 * Draw a picture rotated by the given degree
	 * 
	 * @param canvas
	 * @param picture
	 * @param degree
	 */
	private void drawRotated(Canvas canvas, Bitmap picture, float degree) {
		canvas.save();
		// Every bitmap is stretched to the full rect and rotated about the view centre, so the
		// images must share that centre.
		canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
		canvas.drawBitmap(picture, null, rect, paint);
		canvas.restore();
	}

	/**
	 * 启动动画
	 * 
	 * To start animation
	 */
	public final void startAnimation() {
		setVisibility(View.VISIBLE);
		// Must come after setVisibility, which clears animating.
		animating = true;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A later attach decodes again the bitmaps that the last detach recycled.
		if (dial != null && dial.isRecycled()) {
			bitmaps.clear();
			dial = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mbox_dial);
			hour = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mbox_hour);
			minute = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mbox_minute);
			bitmaps.add(dial);
			bitmaps.add(hour);
			bitmaps.add(minute);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		Iterator<Bitmap> iterator = bitmaps.iterator();
		while (iterator.hasNext()) {
			Bitmap bitmap = iterator.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化背景图片已经覆盖视图
	 * 
	 * Initialize the background image has covered the view
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Built once from the size at the first draw.
		if (rect == null) {
			// 画出背景图
			rect = new Rect();
			rect.left = 0;
			rect.top = 0;
			rect.right = getWidth();
			rect.bottom = getHeight();
		}
		// The dial is drawn first, so the hands are painted over it.
		drawRotated(canvas, dial, dialAngle); // Time Dial
		drawRotated(canvas, hour, hourAngle); // Hour Hand
		drawRotated(canvas, minute, minuteAngle); // Minute Hand
		if (animating) {
			// 镜背自转
			dialAngle -= 10f;
			invalidate();
		}
	}

	/**
	 * 展示月光宝盒背景
	 * 
	 * show moon light box
	 */
	public void setTime(long time) {
		setVisibility(View.VISIBLE);
		animating = false;
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(time);
		// 短针角度
		hourAngle = calendar.get(Calendar.HOUR) * 30;
		// 长针角度
		minuteAngle = calendar.get(Calendar.MINUTE) * 6;
		invalidate();
	}

	/**
	 * 设置显示
	 * 
	 * Set the display
	 */
	@Override
	public void setVisibility(int visibility) {
		// Any visibility change resets the dial and stops the animation.
		dialAngle = 0f;
		animating = false;
		super.setVisibility(visibility);
	}
}
