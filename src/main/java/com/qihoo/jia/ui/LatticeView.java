/*
 * Draws a grid of 100 columns by 7 rows of dot bitmaps in which each column's blue height shows
 * one rate value, oldest on the left. setProgress smooths each new rate over the last three,
 * appends it and drops the oldest, keeping the list at 100 entries. The first 20 draws run an
 * intro that shifts in values of 3, and setProgress ignores input until it ends. Bitmaps are
 * decoded in the constructor, recycled on detach and decoded again on the next attach.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.jia.R;

import java.util.LinkedList;

/**
 * 水平格点矩阵
 * 
 * Horizontal Lattice Matrix
 */
public class LatticeView extends RelativeLayout {

	/**
	 * Cached child lookup, cleared on detach so the next setProgress finds it again.
	 */
	private TextView textView = null;

	/** 格点矩阵列数 */
	private static float COLUMN_COUNT = 100;

	/**
	 * Number of recent rates averaged by setProgress.
	 */
	private static float SMOOTH_WINDOW = 3;

	/** 速率数据 */
	private LinkedList<Integer> dataList = new LinkedList<Integer>();

	private LinkedList<Integer> smoothList = new LinkedList<Integer>();

	private Paint paint;

	/**
	 * 蓝点
	 * 
	 * Blue point
	 */
	private Bitmap blue;
	/**
	 * 灰点
	 * 
	 * Gray point
	 */
	private Bitmap gray;
	/** 当前用到的位图 */
	private Bitmap bitmap;

	/** 每格子的宽度 */
	private float span;

	/** 每格子里点的大小 */
	private float size;

	/** intro animation counter */
	private int frame;

	public LatticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Prefilling 100 zeros lets onDraw call get(i) for every column, and each paired
		// addLast/removeFirst keeps the size at 100.
		for (int i = 0; i < COLUMN_COUNT; i++) {
			dataList.add(0);
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		blue = BitmapFactory.decodeResource(getResources(),
				R.drawable.dot_video_rate_blue);
		gray = BitmapFactory.decodeResource(getResources(),
				R.drawable.dot_video_rate_gray);
		// A null bitmap marks the dots as released, which makes onDraw return early and the next
		// attach decode them again.
		bitmap = gray;

	}

	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Returns the live list, so changes by the caller show on the next draw.
	 */
	public final LinkedList<Integer> getRateValues() {
		return dataList;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A later attach decodes again the dots that the last detach recycled.
		if (bitmap == null) {
			blue = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_video_rate_blue);
			gray = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_video_rate_gray);
			bitmap = gray;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		textView = null;
		bitmap = null;
		recycleBitmap(blue);
		recycleBitmap(gray);
		super.onDetachedFromWindow();
	}

	/**
	 * 绘制图片
	 * 
	 * Draw pictures
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		/**
		 * 一列分7格 Each column is divided into seven cells
		 */
		int rowCount = 7;
		for (int i = 0; i < COLUMN_COUNT; i++) {
			// Span is computed lazily because the width is 0 before layout, and once non-zero it
			// is never recomputed. Example: width 500 gives span 5 and dot size 3.
			if (span == 0) {
				// 控件的宽度除以格点矩阵的列数
				span = getWidth() / COLUMN_COUNT;
				size = span * 3f / 5f;
			}
			// Rows j at or above firstBlueRow are blue. Example: value 0 gives 7 (none blue), 4
			// gives 5 (two blue), and 14 or more lights all seven.
			int firstBlueRow = rowCount - dataList.get(i) / 2;
			// after the intro, keep at least one highlighted dot per column.
			if ((frame >= (COLUMN_COUNT / 5f)) && (firstBlueRow == rowCount)) {
				// Example: value 1 gives row 7, moved to 6, so one bottom dot is blue.
				firstBlueRow--;
			}
			// 初始为灰点
			bitmap = gray;
			// Rows run from top (j = 0) to bottom, and bitmap is not reset inside the loop, so
			// blue fills from firstBlueRow down to the bottom.
			for (int j = 0; j < rowCount; j++) {
				if (j >= firstBlueRow) {
					bitmap = blue;
				}
				Rect rect = new Rect();
				// 一个点
				rect.top = (int) (j * span);
				rect.left = (int) (i * span);
				// A dot size of 3/5 of span leaves a gap of 2/5 of span between neighbouring dots.
				rect.right = (int) (rect.left + size);
				rect.bottom = (int) (rect.top + size);
				canvas.drawBitmap(bitmap, null, rect, paint);
			}
		}
		// 动画效果
		if (frame < (COLUMN_COUNT / 5f)) {
			// Each frame shifts in five 3s, so 20 frames replace all 100 values, and every column
			// ends with one blue dot (3 / 2 = 1).
			frame++;
			dataList.addLast(3);
			dataList.removeFirst();
			dataList.addLast(3);
			dataList.removeFirst();
			dataList.addLast(3);
			dataList.removeFirst();
			dataList.addLast(3);
			dataList.removeFirst();
			dataList.addLast(3);
			dataList.removeFirst();
			// The delayed redraw drives the next intro frame.
			postInvalidateDelayed(20);
		}
	}

	/**
	 * 设置测量大小
	 * 
	 * Set to measure size
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is 7 spans, so the rows fit exactly. Example: width 500 gives height 35.
		int height = (int) (width * 7 / COLUMN_COUNT);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setDataList(LinkedList<Integer> dataList) {
		// Marks the intro as finished. The given list is used directly and must hold at least 100
		// values for onDraw.
		frame = (int) (COLUMN_COUNT / 5f);
		this.dataList = dataList;
	}

	public void setProgress(int rateValue, String rate) {
		if (frame < (COLUMN_COUNT / 5f)) {
			return;
		}
		if (textView == null) {
			textView = (TextView) findViewById(R.id.text_view);
		}
		textView.setText(rate);
		smoothList.addLast(rateValue);
		// The window is only exceeded from the fourth call on. Example: 3, 6, 9, then 12 drops 3
		// and stores (6 + 9 + 12) / 3 = 9; the first three calls store raw values.
		if (smoothList.size() > SMOOTH_WINDOW) {
			smoothList.removeFirst();
			rateValue = (smoothList.get(0) + smoothList.get(1) + smoothList.get(2)) / 3;
		}
		dataList.addLast(rateValue);
		dataList.removeFirst();
		invalidate();
	}
}
