/*
 * Draws a horizontal ruler of recorded video centred on currentTime, with recording spans, event
 * and face marks, and lets the user drag to seek and pinch to zoom. onSizeChanged fixes the layout
 * geometry and calls setScaleLevel, which derives spanMillis, stepMillis and pixelsPerStep; onDraw
 * lays ticks outward from centerX with those values and maps every range through timeToX. Until
 * setTimeAreaList supplies recordings, a scan bitmap sweeps across the band and touches do
 * nothing. Playback pushes positions in through setCurrentTime, while drags report onSeek to the
 * listener and, on release, either onNoRecordAt or a delayed message 0 on the handler. Bitmaps are
 * recycled on detach and decoded again on attach.
 */
package com.qihoo.jia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("HandlerLeak")
public class TimeLineView extends View {
	
	/** 未触摸或绘图*/
	private final int modeNone = 0;
	/** 拖拽*/
	private final int modeDrag = 2;
	/** 缩放*/
	private final int modePinch = 1;
	/**
	 * Set when a second finger goes down closer than the pinch threshold; ACTION_MOVE acts in
	 * neither pinch nor drag mode, so moves are ignored.
	 */
	private final int modeSettle = 3;
	/**
	 * Only its length is read, which bounds scaleLevel to 0..2 while pinching; level 0 shows the
	 * shortest span.
	 */
	private static final int[] scaleLevels = { 0, 1, 2 };
	/**
	 * Milliseconds between adjacent ticks for each scale level; at level 1 a 120000 ms step over a
	 * 4 h span gives 120 ticks across the width at zoom 1.
	 */
	private static final long[] stepMillisTable = new long[] { 60000, 120000, 24 * 60 * 1000 };
	/** 当前缩放等级*/
	private int scaleLevel = 1;
	/** 显示时间跨度 */
	private long spanMillis;
	/** 间隔*/
	private long stepMillis;
	/** 每个刻度间隔的像素值*/
	private float pixelsPerStep;
	/** 控件宽度*/
	private int contentWidth;
	/** 控件左边距*/
	private float contentLeft;
	/** 顶部高度*/
	private float contentTop;
	/** 底部高度*/
	private float contentBottom;
	/** 时间标签栏底部位置*/
	private float rulerTop;
	/** 控件顶部到视频录制标示栏顶部距离*/
	private float bandTop;
	/** 控件顶部到视频录制标示栏底部距离*/
	private float bandBottom;
	/**
	 * Set by onDraw to the time one step past the last tick drawn on the left.
	 */
	private long leftEdgeTime;
	/**
	 * Set by onDraw to the time one step past the last tick drawn on the right.
	 */
	private long rightEdgeTime;
	/**
	 * Tick lengths in pixels, indexed by the level drawTick picks (0 plain, 3 midnight). The array
	 * is static and shared, so each init overwrites it using its own density.
	 */
	private static long[] tickHeights = new long[4];
	/** 当前缩放比例*/
	private float zoom = 1.0F;
	/**
	 * X of the centre line where currentTime sits: contentLeft plus half the content width.
	 */
	private float centerX;
	/**
	 * Only aborted on ACTION_DOWN in this class.
	 */
	private ScrollerCompat scroller;
	/** 上一次两指距离*/
	private float lastPinchDistance = 0;
	/** 上一次触摸位置x坐标*/
	private float lastTouchX;
	/** 拖拽位移*/
	private long pendingScrollDelta;
	/** 当前触摸模式 */
	private int touchMode;
	/** 当前时间*/
	long currentTime;
	/** 摄像机中最后一条录像结束时间*/
	private long maxTime;
	/**
	 * Time the last drag released at; while nonzero, setCurrentTime drops positions more than 30 s
	 * away and a pinch does not call onStart.
	 */
	long pendingSeekTime;
	/** 上一次点击时间点*/
	private long lastClickTime;
	/** 拖动后是否需要执行seek操作*/
	private boolean seekPending;
	/** 日期文字paint*/
	private Paint timeTextPaint;
	/** 标注paint*/
	private Paint areaPaint;
	/** 时尺paint*/
	private Paint tickPaint;
	/**
	 * Draws the hh:mm tick labels at 12 dp.
	 */
	private Paint labelPaint;
	/**
	 * Fills the side arrows and draws their two labels; its alignment is switched per label.
	 */
	private Paint arrowTextPaint;
	/**
	 * Fills the rounded date markers; its colour is set before each draw.
	 */
	private Paint markerPaint;
	/** 正中线条paint*/
	private Paint indicatorPaint;
	/** 时间轴背景paint*/
	private Paint backgroundPaint;
	/** 时间轴背景图片*/
	private Bitmap backgroundBitmap;
	/**
	 * Swept across the band while scanning and no recordings exist.
	 */
	private Bitmap scanBitmap;
	/**
	 * Holds both bitmaps so onDetachedFromWindow can recycle them.
	 */
	private List<Bitmap> bitmaps;
	/**
	 * Square of markerSize in the strip under the band; in portrait its centre sets arrowY.
	 */
	private RectF markerRect;
	/** 当前时间标签矩形*/
	private RectF currentMarkerRect;
	/** 时间轴背景矩形*/
	private RectF backgroundRect;
	/** 滚动线图标*/
	private Path topArrow;
	/**
	 * Mirror of topArrow, pointing up from the band bottom.
	 */
	private Path bottomArrow;
	/**
	 * 24 px wide triangle 10 px from the right edge, pointing right.
	 */
	private Path rightArrow;
	/**
	 * 24 px wide triangle 10 px from the left edge, pointing left.
	 */
	private Path leftArrow;
	/** 左右箭头的y坐标*/
	private float arrowY;
	/**
	 * Recordings, treated as ordered by time: maxTime comes from the last entry, the faint
	 * backdrop spans first to last, and updateCurrentArea steps to list neighbours.
	 */
	private List<TimeRange> timeAreas = new ArrayList<TimeRange>();
	/**
	 * May be the caller's own list, stored by setMarkAreaList.
	 */
	private List<TimeRange> eventAreas = new ArrayList<TimeRange>();
	/**
	 * May be the caller's own list, stored by setMarkAreaList.
	 */
	private List<TimeRange> faceAreas = new ArrayList<TimeRange>();
	/**
	 * Starts true, so the sweep runs until setTimeAreaList or hideScanning clears it.
	 */
	private boolean scanning = true;
	/**
	 * Top slice of the scan bitmap, as tall as the band.
	 */
	private Rect scanSrcRect;
	/**
	 * Where the scan bitmap lands; its left and right follow scanOffset each frame.
	 */
	private Rect scanDestRect;
	/**
	 * Left x of the scan bitmap, advanced 15 px per frame.
	 */
	private int scanOffset;
	/**
	 * Recording that holds currentTime; null until setTimeAreaList sets the first one.
	 */
	private TimeRange currentArea;
	/** 时间标签宽度*/
	private float markerWidth;
	/**
	 * Height of the centre date marker, 25 dp.
	 */
	private float markerHeight;
	/** 屏幕密度*/
	private float density;
	/**
	 * Side of markerRect and promptRect in pixels; static, so the last view sized sets it for
	 * every instance.
	 */
	private static int markerSize;
	/**
	 * Square of markerSize placed right of the prompt string's measured width.
	 */
	private RectF promptRect;

	/**
	 * Obtained on the first ACTION_DOWN and cleared on later ones.
	 */
	private VelocityTracker velocityTracker = null;
	
	/** 当前两指距离*/
	private float pinchDistance = 0;
	/** 是否中断触摸交互*/
	private boolean interrupted;
	/** 中断时回调的提示信息*/
	private String interruptMessage;
	/**
	 * True when the view's tag reads "land"; landscape drops the ruler lines and lower ticks and
	 * draws dark markers behind midnight dates.
	 */
	private boolean landscape;
	private boolean showEvents = true;
	private boolean showFaces = true;

	/**
	 * Draws one tick at content-relative x for time, choosing its level: 3 at local midnight, 2 on
	 * a medium interval, 1 on a major interval, else 0. Levels 2 and 3 get an hh:mm label; level 3
	 * also gets the date.
	 */
	private void drawTick(Canvas canvas, long time, float x) {
		// The raw zone offset makes the modulo tests below fall on local clock boundaries;
		// getRawOffset leaves out daylight saving.
		long localTimeInMillis = time + TimeZone.getDefault().getRawOffset();
		int level = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Level 3 marks local midnight.
		boolean isFullDay = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0;
		if (isFullDay) {
			level = 3;
		}
		if (level != 3) {
			// Medium is tested first because every medium multiple is also a major multiple (60
			// min is six 10 min steps), so the other order would never yield level 2.
			if (localTimeInMillis % mediumTickMillis[scaleLevel] == 0) {
				level = 2;
			} else if (localTimeInMillis % majorTickMillis[scaleLevel] == 0) {
				level = 1;
			}
		}

		float lineHeight = tickHeights[level];
		x += contentLeft;
		// Midnight ticks are red-tinted and 2 px wide; all others are grey and 1 px.
		tickPaint.setColor(level == 3 ? 0x7DFF3D33 : 0xFF626363);
		tickPaint.setStrokeWidth(level == 3 ? 2 : 1);
		if (level == 2 || level == 3) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			String hour = String.format(Locale.getDefault(), "%02d", c.get(Calendar.HOUR_OF_DAY));
			String minute = String.format(Locale.getDefault(), "%02d", c.get(Calendar.MINUTE));
			// The label sits to the right of the tick, its baseline one text size below the
			// level-1 tick length.
			canvas.drawText(hour + ":" + minute, x + 5, bandTop + tickHeights[1] + labelPaint.getTextSize(), labelPaint);
			if (level == 3) {
				if (landscape) {
					this.currentMarkerRect.left = x - this.markerWidth / 2.0f;
					this.currentMarkerRect.right = this.currentMarkerRect.left + markerWidth;
					this.markerPaint.setColor(0x66000000);
					canvas.drawRoundRect(this.currentMarkerRect, this.currentMarkerRect.height() / 2.0f - 3, this.currentMarkerRect.height() / 2.0f - 3, this.markerPaint);
				}
				String content = formatDate(time);
				this.timeTextPaint.setColor(0xFFADADAD);
				// The date is centred on the tick, because timeTextPaint is centre aligned,
				// halfway down the ruler strip plus 5 dp.
				canvas.drawText(content, x, rulerTop / 2.0f + dpToPx(5), this.timeTextPaint);
			}
		}
		// Ticks hang down from the band top; in portrait a copy also rises from the band bottom.
		canvas.drawLine(x, bandTop, x, bandTop + lineHeight, tickPaint);
		if (!landscape) {
			canvas.drawLine(x, bandBottom - lineHeight, x, bandBottom, tickPaint);
		}
	}

	/**
	 * 计算两手指位置距离
	 */
	@SuppressLint("FloatMath")
	private static float spacing(MotionEvent event) {
		// Needs at least two pointers and uses the first two; it is called only on pointer-down
		// and pinch moves.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 用来纠正前后时间有交叉的区块
	 */
	private boolean mergeIntoArea(TimeRange range) {
		// Clamps range in place to the first recording that holds one of its ends. Example:
		// recording 10:00–10:30 and mark 10:20–10:40 gives 10:20–10:30. It returns false when
		// neither end lies in any recording, so a mark covering a whole recording is skipped.
		// Because the entries themselves change, onDraw alters the mark lists each time it runs.
		boolean ret = false;
		for (TimeRange timeArea : timeAreas) {
			if ((range.startTime >= timeArea.startTime) && (range.startTime <= timeArea.endTime)) {
				if ((range.endTime < timeArea.startTime) || (range.endTime > timeArea.endTime)) {
					range.endTime = timeArea.endTime;
				}
				ret = true;
				break;
			} else if ((range.endTime >= timeArea.startTime) && (range.endTime <= timeArea.endTime)) {
				range.startTime = timeArea.startTime;
				ret = true;
				break;
			}
		}
		return ret;
	}

	final String formatDate(long time) {
		// Read before setTimeInMillis, so year and day of year are today's.
		Calendar currCal = Calendar.getInstance();
		int currYear = currCal.get(Calendar.YEAR);
		int currDays = currCal.get(Calendar.DAY_OF_YEAR);
		currCal.setTimeInMillis(time);
		String date;
		if (currYear == currCal.get(Calendar.YEAR) && currDays == currCal.get(Calendar.DAY_OF_YEAR)) {
			date = "今天";
		} else {
			// Landscape uses the short MM-dd form; portrait uses the MM月dd日 form.
			SimpleDateFormat format = landscape ? new SimpleDateFormat("MM-dd", Locale.getDefault()) : new SimpleDateFormat("MM月dd日", Locale.getDefault());
			date = format.format(time);
		}
		return date;
	}

	/**
	 * dp转像素
	 */
	private int dpToPx(float dpVal) {
		// Adding 0.5 rounds positive values to nearest; at density 1.5, 17 dp gives 25.5 + 0.5 =
		// 26 px.
		return (int) (density * dpVal + 0.5f);
	}

	/**
	 * 根据时间点计算在控件中的x坐标
	 */
	private float timeToX(long time) {
		// Linear map at contentWidth*zoom/spanMillis pixels per ms. Example: width 1000, level 1
		// (4 h), zoom 1: a time one hour before currentTime lands 3600000*1000/14400000 = 250 px
		// left of centerX.
		long delta = currentTime - time;
		float distance = (float) delta * contentWidth * zoom / spanMillis;
		return centerX - distance;
	}

	/**
	 * Built in init with this view; onTouchEvent sends and removes message 0, and setCurrentTime
	 * removes message 1.
	 */
	Handler handler;

	/**
	 * Each constructor runs init once super has set up the view.
	 */
	public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimeLineView(Context context) {
		super(context);
		init();
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 根据当前时间切换当前录像区块
	 */
	private void updateCurrentArea() {
		// Moves currentArea by at most one neighbour: back when currentTime is before its start
		// and the previous recording ends after currentTime, forward when currentTime is past its
		// end and the next starts before it. Nothing happens until setTimeAreaList sets an area.
		if (this.currentArea != null) {
			int i = this.timeAreas.indexOf(this.currentArea);
			if ((this.currentTime < this.currentArea.startTime) && (i > 0)) {
				TimeRange previous = timeAreas.get(i - 1);
				if (previous.endTime > currentTime) {
					currentArea = previous;
				}
			} else if ((currentTime > currentArea.endTime) && (i < timeAreas.size() - 1)) {
				TimeRange next = timeAreas.get(i + 1);
				if (next.startTime < currentTime) {
					currentArea = next;
				}
			}
		}
	}

	private void init() {
		// The tag is read during construction, so landscape is chosen once; when the view is
		// inflated from XML with an android:tag attribute, the View constructor has already set
		// it.
		String tag = (String) getTag();
		DebugLog.e();
		landscape = TextUtils.equals(tag, "land");
		density = getResources().getDisplayMetrics().density;
		// Until setCurrentTime is called, the ruler centres on one hour before now.
		currentTime = System.currentTimeMillis() - 60 * 60 * 1000;
		handler = new TimeLineHandler(this);
		tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tickPaint.setColor(0xFF626363);
		tickPaint.setAntiAlias(true);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(0xFF908F90);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(12f * density);
		labelPaint.setAntiAlias(true);
		timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeTextPaint.setColor(0xFFADADAD);
		timeTextPaint.setTextAlign(Paint.Align.CENTER);
		timeTextPaint.setTextSize(14.400001f * density);
		timeTextPaint.setAntiAlias(true);
		arrowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowTextPaint.setColor(0xFFAAAAAA);
		arrowTextPaint.setTextAlign(Paint.Align.LEFT);
		arrowTextPaint.setTextSize(30);
		arrowTextPaint.setAntiAlias(true);
		areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		areaPaint.setColor(0x7DFF6B6B);
		areaPaint.setStyle(Paint.Style.FILL);
		areaPaint.setAntiAlias(true);
		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(0xFF00AEFF);
		indicatorPaint.setStrokeWidth(3);
		indicatorPaint.setAntiAlias(true);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(0xFF313232);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setAntiAlias(true);
		markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint.setColor(0x66000000);
		markerPaint.setStyle(Paint.Style.FILL);
		markerPaint.setAntiAlias(true);
		// Lengths for tick levels 0..3 in ascending order.
		tickHeights[0] = dpToPx(12);
		tickHeights[1] = dpToPx(17);
		tickHeights[2] = dpToPx(35);
		tickHeights[3] = dpToPx(45);

		scroller = ScrollerCompat.create(getContext());
		bitmaps = new ArrayList<Bitmap>();
		// Both decoded bitmaps go into bitmaps so detach can recycle them.
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_time_line);
		scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_time_line_scan);
		bitmaps.add(backgroundBitmap);
		bitmaps.add(scanBitmap);
	}

	/**
	 * 30 s after a seek without a near playback position: stop waiting for it.
	 */
	final void clearPendingSeek() {
		pendingSeekTime = 0;
		invalidate();
	}

	public final void hideScanning() {
		scanning = false;
	}

	public final void showScanning() {
		scanning = true;
		invalidate();
	}

	/**
	 * 根据外层播放位置实时更改中心点时间
	 * 
	 * @param time
	 */
	public final void setCurrentTime(long time) {
		// After a drag seek, positions more than 30 s from the target are dropped. The first one
		// within 30 s ends the wait: message 1 is removed and pendingSeekTime reset.
		if (pendingSeekTime != 0) {
			if (Math.abs(pendingSeekTime - time) <= 30 * 1000) {
				handler.removeMessages(1);
				pendingSeekTime = 0;
			} else {
				return;
			}
		}
		// While a finger is down the drag owns currentTime, so playback updates are ignored;
		// updateCurrentArea runs only when a listener is set.
		if (touchMode == modeNone) {
			currentTime = time;
			invalidate();
			if (listener != null) {
				listener.onPositionChanged(currentTime);
				listener.onStart();
				updateCurrentArea();
			}
		}
	}

	public final long getCurrentTime() {
		return currentTime;
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public final List<TimeRange> getTimeAreas() {
		return timeAreas;
	}

	/**
	 * Returns the stored list, which may be the one the caller passed to setMarkAreaList.
	 */
	public final List<TimeRange> getEventAreas() {
		return eventAreas;
	}

	public final List<TimeRange> getFaceAreas() {
		return faceAreas;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A later attach decodes again the bitmaps that the last detach recycled.
		if (backgroundBitmap != null && backgroundBitmap.isRecycled()) {
			bitmaps.clear();
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_time_line);
			scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_time_line_scan);
			bitmaps.add(backgroundBitmap);
			bitmaps.add(scanBitmap);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Recycled here and decoded again in onAttachedToWindow.
		Iterator<Bitmap> itr = bitmaps.iterator();
		while (itr.hasNext()) {
			Bitmap bitmap = itr.next();
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 绘制控件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Paint order: ruler background, band image, ticks, recording layer, centre marker and
		// indicator, side arrows, scan sweep.
		super.onDraw(canvas);
		// pure color background
		if (!landscape) {
			backgroundPaint.setColor(0xFF313232);
			canvas.drawRect(0, 0, getWidth(), rulerTop, backgroundPaint);
		}

		// PNG image background
		canvas.drawBitmap(backgroundBitmap, null, backgroundRect, backgroundPaint);

		// draw ruler
		if (!landscape) {
			tickPaint.setColor(0xFF626363);
			canvas.drawLine(contentLeft, contentTop, contentLeft + contentWidth, contentTop + 1, tickPaint);
			canvas.drawLine(contentLeft, rulerTop, contentLeft + contentWidth, rulerTop, tickPaint);
			tickPaint.setColor(0xFF000000);
			canvas.drawLine(contentLeft, contentBottom, contentLeft + contentWidth, contentBottom, tickPaint);
		}

		// pixelsPerStep stays 0 until setScaleLevel runs with a nonzero width, and then no ticks
		// are drawn.
		if (pixelsPerStep != 0) {
			float pixelsPerTick = pixelsPerStep * zoom;
			long modMillis = currentTime % stepMillis;
			float x;
			// Starts at the step boundary at or before currentTime. Example: step 120000,
			// remainder 30000, 8.33 px per tick: the first tick is 2.08 px left of centre at
			// currentTime-30000, then steps left while x > 0.
			x = centerX - modMillis * pixelsPerTick / stepMillis;
			long time = currentTime - modMillis;
			while (x > 0) {
				drawTick(canvas, time, x);
				x -= pixelsPerTick;
				time -= stepMillis;
			}

			leftEdgeTime = time;
			// draw ticks to the right
			modMillis = currentTime;
			// Starts one step boundary after currentTime; when currentTime is exactly on a
			// boundary the full step is added, so the centre tick is not drawn twice. With
			// remainder 30000 the first right tick is 90000 ms ahead, 6.25 px right.
			x = centerX + (stepMillis - modMillis % stepMillis) * pixelsPerTick / stepMillis;
			time = modMillis + (stepMillis - modMillis % stepMillis);
			while (x <= contentWidth) {
				drawTick(canvas, time, x);
				x += pixelsPerTick;
				time += stepMillis;
			}
			rightEdgeTime = time;
		}

		if (timeAreas.size() > 0) {
			// An offscreen layer confines the CLEAR and DST_OVER modes below to the band drawing,
			// so the ticks and background already on the canvas are kept.
			int layId = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			for (int i = 0; i < timeAreas.size(); i++) {
				TimeRange localTimeRange = timeAreas.get(i);
				float startX = timeToX(localTimeRange.startTime);
				float endX = timeToX(localTimeRange.endTime);
				// Recordings entirely off either side are skipped.
				if ((endX > 0) && (startX < getWidth())) {
					areaPaint.setColor(0x6600AEFF);
					canvas.drawRect(startX, bandTop, endX, bandBottom, areaPaint);
				}
			}

			// face
			if (showFaces) {
				areaPaint.setColor(0x4CFFDE00);
				for (TimeRange area : faceAreas) {
					if (!mergeIntoArea(area))
						continue;
					// CLEAR first erases the blue recording fill under the mark, so the
					// translucent mark colour replaces it instead of blending with it.
					areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					float start = timeToX(area.startTime);
					float end = timeToX(area.endTime);
					if (end > 0 && start < getWidth()) {
						canvas.drawRect(start, bandTop, end, bandBottom, areaPaint);
					}
					areaPaint.setXfermode(null);
					if (end > 0 && start < getWidth()) {
						canvas.drawRect(start, bandTop, end, bandBottom, areaPaint);
					}
				}
			}

			// event
			if (showEvents) {
				areaPaint.setColor(0x7DFF6B6B);
				for (TimeRange area : eventAreas) {
					if (!mergeIntoArea(area))
						continue;
					areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					float start = timeToX(area.startTime);
					float end = timeToX(area.endTime);
					if (end < 0 || start > getWidth()) {
						;
					} else {
						canvas.drawRect(start, bandTop, end, bandBottom, areaPaint);
					}
					areaPaint.setXfermode(null);
					if (end < 0 || start > getWidth()) {
						;
					} else {
						canvas.drawRect(start, bandTop, end, bandBottom, areaPaint);
					}
				}
			}
			// DST_OVER puts a faint white fill behind everything in the layer, from the first
			// recording's start to the last one's end, so the gaps between recordings are tinted.
			areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			areaPaint.setColor(0x20FFFFFF);
			float firstX = timeToX(timeAreas.get(0).startTime);
			float lastX = timeToX(timeAreas.get(timeAreas.size() - 1).endTime);
			canvas.drawRect(firstX, bandTop, lastX, bandBottom, areaPaint);
			areaPaint.setXfermode(null);

			canvas.restoreToCount(layId);
		}

		// The centre marker always shows the date of currentTime, or 今天 for today.
		String timeText = formatDate(currentTime);
		this.currentMarkerRect.left = centerX - markerWidth / 2.0f;
		this.currentMarkerRect.right = this.currentMarkerRect.left + markerWidth;
		this.markerPaint.setColor(0xFF00AEFF);
		canvas.drawRoundRect(this.currentMarkerRect, this.currentMarkerRect.height() / 2.0f - 3, this.currentMarkerRect.height() / 2.0f - 3, this.markerPaint);

		timeTextPaint.setColor(0xFFffffff);
		canvas.drawText(timeText, centerX, rulerTop / 2.0f + dpToPx(5), timeTextPaint);

		canvas.drawPath(topArrow, indicatorPaint);
		canvas.drawPath(bottomArrow, indicatorPaint);
		canvas.drawLine(centerX, bandTop, centerX, bandBottom, indicatorPaint);

		// The side arrows and their labels appear only once recordings exist.
		if (timeAreas.size() > 0) {
			arrowTextPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawPath(leftArrow, arrowTextPaint);
			canvas.drawPath(rightArrow, arrowTextPaint);
			canvas.drawText("较晚", 44, arrowY + arrowTextPaint.getTextSize() / 3.0f, arrowTextPaint);
			arrowTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("最新", getWidth() - 44, arrowY + arrowTextPaint.getTextSize() / 3.0f, arrowTextPaint);
		}

		// scanning bar
		if ((scanning) && (timeAreas.size() == 0)) {
			if (scanOffset > getWidth() - scanBitmap.getWidth() / 2) {
				this.scanOffset = (-this.scanBitmap.getWidth());
			}
			scanDestRect.left = scanOffset;
			scanDestRect.right = (scanDestRect.left + scanBitmap.getWidth());
			canvas.drawBitmap(scanBitmap, scanSrcRect, scanDestRect, backgroundPaint);
			scanOffset += 15;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int desiredWidth = 0;
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int width;
		// Both desired sizes are 0, so the view has a nonzero size only under an exact spec.
		if (widthMode == View.MeasureSpec.EXACTLY)
			width = widthSize;
		else if (widthMode == View.MeasureSpec.AT_MOST)
			width = Math.min(desiredWidth, widthSize);
		else
			width = 0;
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int desiredHeight = 0;
		int height;
		if (heightMode == View.MeasureSpec.EXACTLY)
			height = heightSize;
		else if (heightMode == View.MeasureSpec.AT_MOST)
			height = Math.min(desiredHeight, heightSize);
		else
			height = 0;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Example, density 2, no padding, height 200, portrait: rulerTop 86, bandTop 91,
		// contentBottom 200-48 = 152, bandBottom 147.
		contentWidth = (width - getPaddingLeft() - getPaddingRight());

		contentLeft = getPaddingLeft();
		contentTop = getPaddingTop();
		rulerTop = dpToPx(43) + contentTop;
		bandTop = rulerTop + 5;
		if (landscape) {
			contentBottom = getHeight() - getPaddingBottom();
		} else {
			contentBottom = getHeight() - getPaddingBottom() - dpToPx(24);
		}
		bandBottom = contentBottom - 5;
		// The shift halves the width.
		centerX = contentLeft + (contentWidth >> 1);

		markerWidth = dpToPx(80);
		markerHeight = dpToPx(25);
		markerSize = dpToPx(15);
		this.currentMarkerRect = new RectF();
		this.currentMarkerRect.left = centerX - markerWidth / 2.0f;
		this.currentMarkerRect.right = this.currentMarkerRect.left + markerWidth;
		// Centres the date marker vertically between contentTop and rulerTop.
		this.currentMarkerRect.top = this.contentTop + (rulerTop - this.contentTop) / 2.0f - this.markerHeight / 2.0f;
		this.currentMarkerRect.bottom = currentMarkerRect.top + markerHeight;
		this.markerRect = new RectF();
		markerRect.left = 20;
		markerRect.right = markerRect.left + markerSize;
		// Centres the marker square in the strip below contentBottom: with the example above and
		// markerSize 30, top = 76 + 100 - 15 = 161, centre 176, midway between 152 and 200.
		markerRect.top = contentBottom / 2.0f + (this.getHeight() / 2) - (markerSize / 2);
		markerRect.bottom = markerRect.top + markerSize;

		Rect promptTextBound = new Rect();
		// The string comes from the static AppContext.context, not from this view's context.
		String promptText = AppContext.context.getString(R.string.timelineview_string_motion_prompt);
		labelPaint.getTextBounds(promptText, 0, promptText.length(), promptTextBound);
		promptRect = new RectF();
		promptRect.left = markerRect.right + 30 + promptTextBound.width();
		promptRect.right = promptRect.left + markerSize;
		promptRect.top = markerRect.top;
		promptRect.bottom = markerRect.bottom;

		this.scanDestRect = new Rect();
		this.scanDestRect.left = 0;
		this.scanDestRect.right = this.getWidth();
		this.scanDestRect.top = (int) bandTop;
		this.scanDestRect.bottom = (int) bandBottom;

		this.scanSrcRect = new Rect();
		this.scanSrcRect.left = 0;
		// The source slice is as many bitmap pixels tall as the band.
		this.scanSrcRect.right = scanBitmap.getWidth();
		this.scanSrcRect.top = 0;
		this.scanSrcRect.bottom = (int) (bandBottom - bandTop);

		// The sweep starts fully off the left edge.
		this.scanOffset = (-this.scanBitmap.getWidth());

		backgroundRect = new RectF();
		backgroundRect.left = 0;
		backgroundRect.right = (this.getWidth());
		backgroundRect.top = (rulerTop);
		backgroundRect.bottom = (this.getHeight());

		topArrow = new Path();
		topArrow.moveTo(centerX, bandTop + 24);
		topArrow.lineTo(centerX - 16, bandTop);
		topArrow.lineTo(centerX + 16, bandTop);
		topArrow.close();

		bottomArrow = new Path();
		bottomArrow.moveTo(centerX, bandBottom - 24);
		bottomArrow.lineTo(centerX - 16, bandBottom);
		bottomArrow.lineTo(centerX + 16, bandBottom);
		bottomArrow.close();

		if (landscape) {
			arrowY = getHeight() - 24;
		} else {
			arrowY = markerRect.centerY();
		}

		leftArrow = new Path();
		leftArrow.moveTo(10, arrowY);
		leftArrow.lineTo(10 + 24, arrowY - 16);
		leftArrow.lineTo(10 + 24, arrowY + 16);
		leftArrow.close();

		rightArrow = new Path();
		rightArrow.moveTo(getWidth() - 10, arrowY);
		rightArrow.lineTo(getWidth() - 10 - 24, arrowY - 16);
		rightArrow.lineTo(getWidth() - 10 - 24, arrowY + 16);
		rightArrow.close();

		// Applied again so pixelsPerStep uses the new width.
		setScaleLevel(this.scaleLevel);
	}

	/**
	 * 时间轴拖动以及缩放交互实现
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While interrupted, every touch event is swallowed and the stored message is reported
		// through onError.
		if (interrupted) {
			if (listener != null) {
				listener.onError(interruptMessage);
			}
			return true;
		}
		// Touches are consumed without effect when the view is disabled or has no recordings.
		if (!isEnabled() || timeAreas.size() == 0) {
			return true;
		}
		// Integer division: a width of 1000 gives 25, not below 5, so the threshold is 1000/50 =
		// 20 px.
		float pinchThreshold = getWidth() / 40 < 5 ? 5 : getWidth() / 50;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			markerRect.contains(event.getX(), event.getY());
			// Every first finger starts a drag from its x position.
			touchMode = modeDrag;
			lastTouchX = MotionEventCompat.getX(event, MotionEventCompat.getActionIndex(event));
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			velocityTracker.addMovement(event);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts a pinch only when the fingers are farther apart than the
			// threshold.
			touchMode = modeSettle;
			lastPinchDistance = spacing(event);
			if (lastPinchDistance > pinchThreshold) {
				touchMode = modePinch;
				if (listener != null && pendingSeekTime == 0) {
					listener.onStart();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = modeNone;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves above the ruler bottom or below contentBottom are ignored.
			if (event.getY() < rulerTop || event.getY() > contentBottom) {
				return true;
			}
			if (touchMode == modePinch) {
				pinchDistance = spacing(event);
				if (pinchDistance > pinchThreshold) {
					if (Math.abs(pinchDistance - lastPinchDistance) > pinchThreshold) {
						if (pinchDistance > lastPinchDistance) {
							// Crossing 2.0 moves to the next finer level, crossing 0.4 the next
							// coarser; zoom is scaled by the ratio of the spans so the visible
							// span carries over, kept within 0.4..2.0 (from level 2 to 1 the
							// nearest span the finer level shows). At levels 0 and 2 it is
							// clamped instead.
							zoom += 0.1f;
							if (zoom > 2.000000f) {
								if (scaleLevel > 0) {
									scaleLevel--;
									zoom = Math.max(0.400000f, zoom * scaleSpanMillisTable[scaleLevel] / spanMillis);
									setScaleLevel(scaleLevel);
								} else {
									zoom = 2.000000f;
								}
							}
						} else {
							zoom -= 0.1f;
							if (zoom < 0.400000f) {
								if (scaleLevel < scaleLevels.length - 1) {
									scaleLevel++;
									zoom = Math.min(2.000000f, zoom * scaleSpanMillisTable[scaleLevel] / spanMillis);
									setScaleLevel(scaleLevel);
								} else {
									zoom = 0.400000f;
								}
							}
						}
						// The baseline moves only after a 0.1 zoom step, so each further step
						// needs another threshold's worth of spread: at 20 px, going from 200 to
						// 225 px adds one step.
						lastPinchDistance = pinchDistance;
						super.postInvalidate();
					}
				}
			} else if (touchMode == modeDrag) {
				float currentX = event.getX();
				float distance = currentX - lastTouchX;
				lastTouchX = currentX;
				// Converts pixels to ms at the current scale: width 1000, level 1, zoom 1 gives
				// 14400 ms per px, so a 10 px move is 144000 ms. Dragging right moves currentTime
				// earlier.
				long time = (long) ((distance / zoom) * ((float) spanMillis / contentWidth));
				pendingScrollDelta += time;
				// Deltas accumulate until they reach a minute, so small jitters do not seek.
				if (Math.abs(pendingScrollDelta) >= 60 * 1000) {
					seekPending = true;
					// Removes a delayed seek queued by an earlier release.
					handler.removeMessages(0);
					currentTime -= pendingScrollDelta;
					pendingScrollDelta = 0;
					// Rounds to the nearest minute: 10:03:40 becomes 10:04:00 and 10:03:20 becomes
					// 10:03:00.
					if (currentTime % (60 * 1000) < 30 * 1000) {
						currentTime = 60 * 1000 * (currentTime / (60 * 1000));
					} else {
						currentTime = 60 * 1000 * (currentTime / (60 * 1000)) + 60 * 1000;
					}
					// The ruler cannot be dragged past the end of the last recording.
					if (currentTime > maxTime) {
						currentTime = maxTime;
					}
					if (listener != null) {
						listener.onSeek(currentTime);
					}
					invalidate();
					updateCurrentArea();
				}
			}
			break;

		case MotionEvent.ACTION_UP: {
			if (timeAreas.size() == 0) {
				return true;
			}
			long clickTime = System.currentTimeMillis();
			if (touchMode == modeDrag) {
				if (listener != null) {
					// A release within 5 ms of the previous release is ignored.
					if (clickTime - lastClickTime > 5) {
						if (seekPending) {
							seekPending = false;
							// Set before the availability check, so setCurrentTime waits on this
							// time whichever branch follows.
							pendingSeekTime = currentTime;
							boolean isAvailable = false;
							long time = currentTime;
							Iterator<TimeRange> itr = timeAreas.iterator();
							while (itr.hasNext()) {
								TimeRange timeArea = itr.next();
								if (time < timeArea.startTime || time > timeArea.endTime)
									continue;
								isAvailable = true;
								break;
							}
							// A release outside every recording reports onNoRecordAt; inside one, the
							// seek is sent after 500 ms.
							if (!isAvailable) {
								if (listener != null) {
									listener.onNoRecordAt();
								}
							} else {
								handler.sendEmptyMessageDelayed(0, 500);
							}
						}
					}
				}
			}
			// Every release, pinch or drag, leaves no touch mode, so setCurrentTime takes effect
			// again.
			touchMode = modeNone;
			lastClickTime = clickTime;
		}
			break;
		}
		return true;
	};

	/**
	 * The message is reported through onError on every touch while interrupted is true.
	 */
	public void setInterrupted(boolean interrupted, String message) {
		this.interrupted = interrupted;
		this.interruptMessage = message;
	}

	/**
	 * level must be 0..2, because it indexes the tables directly.
	 */
	public void setScaleLevel(int level) {
		this.scaleLevel = level;
		spanMillis = scaleSpanMillisTable[scaleLevel];
		stepMillis = stepMillisTable[scaleLevel];
		// Computed in float so the ticks line up with the bands. Example: width 1000 at level 1
		// gives 1000*120000/14400000 = 8.33.
		pixelsPerStep = ((float) contentWidth * stepMillis / spanMillis);
		invalidate();
	}

	/**
	 * Per level, ticks on multiples of these intervals become level 1: 5 min, 10 min, 2 h.
	 */
	private static final long[] majorTickMillis = new long[] { 5 * 60 * 1000, 10 * 60 * 1000, 2 * 60 * 60 * 1000 };
	/**
	 * Per level, these intervals give labelled level-2 ticks: 30 min, 1 h, 12 h.
	 */
	private static final long[] mediumTickMillis = new long[] { 30 * 60 * 1000, 60 * 60 * 1000, 12 * 60 * 60 * 1000 };
	/**
	 * Time shown across the content width at zoom 1 for each level: 2 h, 4 h, 2 days.
	 */
	private static final long[] scaleSpanMillisTable = new long[] { 2 * 60 * 60 * 1000, 4 * 60 * 60 * 1000, 2 * 24 * 60 * 60 * 1000 };

	/**
	 * An empty list is ignored and the previous recordings stay. Otherwise the entries are copied
	 * into the internal list, maxTime becomes the last entry's end, and currentArea becomes the
	 * first entry.
	 */
	public void setTimeAreaList(List<TimeRange> timeArea) {
		if (timeArea.size() <= 0) {
			return;
		}
		timeAreas.clear();
		timeAreas.addAll(timeArea);
		maxTime = timeAreas.get(timeAreas.size() - 1).endTime;
		currentArea = timeAreas.get(0);
		scanning = false;
		invalidate();
	}

	/**
	 * Receives position, seek, start, error and no-record callbacks; every call site checks it for
	 * null.
	 */
	TimeLineCallback listener;

	public void setTimeLineUpdateListener(TimeLineCallback cb) {
		listener = cb;
	}

	/**
	 * 设置事件或人脸标注区块
	 * 
	 * @param timeArea
	 * @param markType
	 *            标注类型：事件或人脸
	 */
	public void setMarkAreaList(List<TimeRange> timeArea, MarkType markType) {
		// Null or empty lists are ignored, so old marks stay. The caller's list itself is stored,
		// and mergeIntoArea later changes its entries during drawing.
		if (timeArea == null || timeArea.size() <= 0) {
			return;
		}

		if (markType == MarkType.EVENT) {
			eventAreas = timeArea;
		} else if (markType == MarkType.FACE) {
			faceAreas = timeArea;
		}

		invalidate();
	}

	/**
	 * Chooses which mark list setMarkAreaList replaces.
	 */
	public enum MarkType {
		/**
		 * 事件标注
		 */
		EVENT,
		/**
		 * 人脸标注
		 */
		FACE
	}
}
