/*
 * A RelativeLayout that shows a wide 16:9 area inside a narrower window and lets the user pan
 * across it. The constructor derives the full and mini sizes from the display. In portrait the
 * full width is 1.3 times the screen's short side; in landscape the full area fits the display at
 * 16:9. Outside mini mode every child is measured and laid out at full size, shifted by offsetX
 * and offsetY, while the group reports the mini size. Touches feed the gesture detector, the
 * Scroller drives scrollTo in computeScroll, and showMiniView schedules message 8 on uiHandler
 * five seconds ahead.
 */
package com.qihoo.jia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.qihoo.jia.util.AppContext;

public class SlideViewGroup extends RelativeLayout {

	/** 是否是小窗口模式 */
	boolean miniMode;

	/** 小窗口是否可见 */
	boolean miniShown = false;

	/** 角度指示视图 */
	private AngleView angleView;

	/** 显示小窗口时隐藏的视图 */
	View hiddenView;

	/** 显示小窗口时显示的视图 */
	View shownView;

	private boolean touched = false;

	GLSurfaceView glView;

	int scrollOffset = 0;

	boolean animating = false;

	private float scale = 1;

	private int dragStart = 0;

	private PointF downPoint = new PointF();

	private PointF lastPoint = new PointF();

	private PointF currentPoint = new PointF();

	boolean autoHide = true;
	/** 传感器管理器 */
	private SensorManager sensorManager;

	/** 方向传感器 */
	private Sensor sensor;

	/** 屏幕小边 */
	private int screenMin;

	/** 屏幕高度 */
	private int screenHeight;

	/** 大窗口的宽度 */
	int fullWidth;

	/** 大窗口的高度 */
	private int fullHeight;

	/** 显示区域的宽度 */
	private int miniWidth;

	/** 显示区域的高度 */
	private int miniHeight;

	/** 宽度协调值 */
	private float xUnit;

	/** 高度协调值 */
	private float yUnit;

	/** 子视图布局的左侧偏移 */
	int offsetX;

	/** 子视图布局的顶部偏移 */
	int offsetY;

	/** 显隐动画 */
	AlphaAnimation showAnim;
	AlphaAnimation hideAnim;

	Handler uiHandler;

	/** 用于平滑滚动 */
	private Scroller scroller;

	/** 手势检测 */
	private GestureDetector gestureDetector;

	/** 动画播放状态监听器 */
	Animation.AnimationListener animListener = new SlideShowStartListener(this);

	/**
	 * The context must be an Activity, since display metrics are read through its window manager.
	 */
	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// screenMin ends as the smaller of width and height, e.g. 1080 for a 1080x1920 display.
		screenMin = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if (dm.widthPixels < dm.heightPixels) {
			screenMin = dm.widthPixels;
		} else {
			screenMin = dm.heightPixels;
		}

		boolean isVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (isVertical) {
			// With screenMin 1080: fullWidth 1080+324=1404, fullHeight 1404/1.7777778 = 789,
			// miniWidth 1080, miniHeight 789.
			fullWidth = screenMin + (int) (screenMin * 0.3);
			fullHeight = (int) (fullWidth / 1.7777778F);
			miniWidth = screenMin;
			miniHeight = fullHeight;
		} else {
			// Keeps the full area inside the display: 2400x1080 gives 2400/1.7777778 = 1350 >
			// 1080, so fullHeight 1080 and fullWidth 1920.
			if (dm.widthPixels / 1.7777778F > screenHeight) {
				fullHeight = screenHeight;
				fullWidth = (int) (fullHeight * 1.7777778F);
			} else {
				fullWidth = dm.widthPixels;
				fullHeight = (int) (fullWidth / 1.7777778F);
			}
			miniWidth = fullWidth;
			miniHeight = fullHeight;
		}
		xUnit = fullWidth / 200F;
		yUnit = fullHeight / 90F;
		// Negative offsets centre the full-size children in the mini window: widths 1404 and 1080
		// give offsetX -162, and offsetY 0 since the heights match.
		offsetX = -(fullWidth - miniWidth) / 2;
		offsetY = -(fullHeight - miniHeight) / 2;
		showAnim = new AlphaAnimation(0, 1);
		showAnim.setDuration(600);
		showAnim.setAnimationListener(new SlideAnimationStateListener(this));
		hideAnim = new AlphaAnimation(1, 0);
		hideAnim.setDuration(500);
		hideAnim.setAnimationListener(new SlideShowEndListener(this));
		uiHandler = new SlideHandler(this);
		scroller = new Scroller(AppContext.context);
		gestureDetector = new GestureDetector(AppContext.context,
				new SlideGestureListener(this));
	}

	/**
	 * 显示小窗口
	 */
	public final void showMiniView() {
		// hiddenView and shownView must be set first. Removing message 8 before sending restarts
		// the five-second timer instead of queuing a second one.
		miniShown = true;
		hiddenView.setVisibility(View.INVISIBLE);
		shownView.setVisibility(View.VISIBLE);
		uiHandler.removeMessages(8);
		uiHandler.sendEmptyMessageDelayed(8,
				5 * 1000);
	}

	protected final void updateAngle(int angle) {
		if (angleView != null) {
			// Maps a pan offset to 0..100 of the extra width: with fullWidth 1404 and miniWidth
			// 1080, angle 162 gives 50.
			angleView.setProgress(100 * angle / (fullWidth - miniWidth));
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame moves to its current x and invalidates so
		// computeScroll is called again; vertical scroll stays at 0.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children ignore the given bounds here; each is placed in the same full-size rectangle.
		if (!miniMode) {

			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				view.layout(offsetX, offsetY, fullWidth + offsetX, fullHeight
						+ offsetY);
			}
		} else {

			super.onLayout(changed, l, t, r, b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!miniMode) {

			int fullWidthSpec = MeasureSpec.makeMeasureSpec(fullWidth,
					MeasureSpec.EXACTLY);
			int fullHeightSpec = MeasureSpec.makeMeasureSpec(fullHeight,
					MeasureSpec.EXACTLY);
			int miniWidthSpec = MeasureSpec.makeMeasureSpec(miniWidth,
					MeasureSpec.EXACTLY);
			int miniHeightSpec = MeasureSpec.makeMeasureSpec(miniHeight,
					MeasureSpec.EXACTLY);
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				view.measure(fullWidthSpec, fullHeightSpec);
			}

			// The group reports the mini size to its parent while its children stay at full size,
			// and that overflow is what scrolling pans across.
			super.onMeasure(miniWidthSpec, miniHeightSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed; in mini mode no gesture handling happens.
		if (!miniMode) {
			gestureDetector.onTouchEvent(event);
			return true;
		}
		return true;
	}

	public void setAngleView(AngleView angleView) {
		this.angleView = angleView;
	}

	/**
	 * Entering mini mode scrolls back to x 0 and resets the angle indicator, so angleView must be
	 * set before passing true; in both modes pending message 8 is dropped.
	 */
	public void setMiniMizeMode(boolean mode) {
		this.miniMode = mode;
		if (mode) {
			scrollBy(-getScrollX(), 0);
			angleView.reset();
		}
		uiHandler.removeMessages(8);
	}
}
