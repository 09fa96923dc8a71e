package com.qihoo.jia.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.qihoo.jia.play.jinbase.GL2JNILib;
import com.qihoo.jia.util.DebugLog;

/**
 * 
 * 基于OpenGL的视频播放view
 * A video player view base on OpenGL
 */
public class GL2VideoView extends GLSurfaceView {
	/** 上下文 Context */
	private Context context;
	/** 渲染器 Renderer */
	private VideoRenderer renderer;
	/** 触摸监听 The touch listener */
	private View.OnTouchListener touchListener;
	/** 视频触摸事件 Callback for the video touch event */
	VideoGestureCallback gestureCallback;
	/**
	 * 手势识别
	 * 
	 * Gesture recognition
	 * */
	GestureDetector gestureDetector;
	/** 手势监听 The gesture listener */
	private GestureDetector.OnGestureListener gestureListener;
	/**
	 * 双击监听
	 * 
	 * The double-click listener
	 * */
	private GestureDetector.OnDoubleTapListener doubleTapListener;

	private RotationSensorListener rotationListener;

	/**
	 * 是否持续绘制
	 * 
	 * Whether rendering continuously
	 */
	private boolean drawing = true;

	private SurfaceHolder surfaceHolder = null;

	/** 视频宽度 The width of video */
	int viewWidth;
	/** 视频高度 The height of video */
	int viewHeight;

	/** 最大缩放比例 The maximum scale */
	float maxScale = 8f;

	/** 触摸范围最大值X */
	float maxOffsetX;
	/** 触摸范围最大值Y */
	float maxOffsetY;
	/** 上次偏移量X */
	float lastOffsetX;
	/** 上次偏移量Y */
	float lastOffsetY;
	/**
	 * 缩放前的长度
	 * 
	 * Base scale pixel lengths
	 * */
	float scaledBaseX;
	/**
	 * 缩放前的长度
	 * 
	 * Base scale pixel lengths
	 * */
	float scaledBaseY;
	/** 上次缩放比例 */
	float lastScale = 1;
	/** 缩放比例 */
	float scale = 1;
	/** 当前缩放长度的像素 */
	float scaledWidth;
	/** 当前缩放长度的像素 */
	float scaledHeight;
	/** 偏移量X The offset of x */
	float offsetX;
	/** 偏移量Y The offset of y */
	float offsetY;

	/** 触摸移动中 Set by touch moves (not a single-pointer move while pinching), cleared when the last finger lifts */
	boolean touchMoving;

	private boolean touchEnabled;

	/** Whether the tone curve filter is on. */
	static boolean toneCurveEnabled;

	public GL2VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		/*
		 * set up the EGL context and config
		 */
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new EsConfigChooser());
		renderer = new VideoRenderer(this);
		setRenderer(renderer);
		toneCurveEnabled = false;

		touchListener = new VideoTouchListener(this);
		gestureListener = new GestureListener(this);
		doubleTapListener = new DoubleTapListener(this);
		rotationListener = new RotationSensorListener(this);

	}

	/**
	 * Resets scale and offsets to the unzoomed state.
	 */
	static void resetZoom(GL2VideoView view) {
		view.lastScale = 1;
		view.scale = 1;
		view.scaledBaseX = view.scaledWidth = view.viewWidth;
		view.scaledBaseY = view.scaledHeight = view.viewHeight;
		view.offsetY = 0;
		view.lastOffsetY = 0;
		view.offsetX = 0;
		view.lastOffsetX = 0;
		GL2JNILib.zoominit((int) view.offsetX, (int) view.offsetY, (int) view.scaledWidth, (int) view.scaledHeight);
	}

	/**
	 * Zooms in around the touched point.
	 */
	static void zoomToPoint(GL2VideoView view, MotionEvent event) {
		// Double-tap zoom is 2.5, or maxScale if that is smaller.
		view.scale = Math.min(2.5F, view.maxScale);
		float x = event.getX();
		float y = event.getY();
		float scale = view.scale;
		// This keeps the touched point fixed on screen. Example: x = 100, offset 0, lastScale 1,
		// scale 2.5 gives 100 - 250 = -150, and content point 100 maps to 250 - 150 = 100.
		float newOffsetX = x + (view.offsetX - x) / view.lastScale * scale;
		float newOffsetY = y + (view.offsetY - y) / view.lastScale * scale;
		view.offsetX = newOffsetX;
		view.offsetY = newOffsetY;
		view.scaledWidth = view.viewWidth * scale;
		view.scaledHeight = view.viewHeight * scale;
		view.applyTransform();
	}

	/**
	 * Apply the pending scale and offset to the renderer.
	 */
	final void applyTransform() {
		// Update only if there's something to update.
		if ((offsetX != lastOffsetX) || (offsetY != lastOffsetY)
				|| (scaledHeight != scaledBaseY) || (scaledWidth != scaledBaseX)) {
			// Compensate.
			float compensate = scale / lastScale;
			float deltaX = offsetX - lastOffsetX;
			float deltaY = offsetY - lastOffsetY;
			DebugLog.e();
			// An unzoomed view gets a full refresh instead of an incremental translate.
			if (isDefaultTransform()) { // Not zoomed.
				DebugLog.e();
				queueEvent(new ResetZoomTask(this));
			} else {
				DebugLog.e();
				// The offset delta is expressed in scaled units, and compensate is the scale ratio
				// since the last applied transform.
				queueEvent(new ZoomTranslateTask(this, deltaX / scale, deltaY / scale, compensate));
			}
			// Needed when the render mode is RENDERMODE_WHEN_DIRTY; otherwise the queued task
			// would not be drawn.
			requestRender();
			// The baselines move only after queuing, so the next call computes its deltas from
			// this transform.
			lastOffsetX = offsetX;
			lastOffsetY = offsetY;
			scaledBaseX = scaledWidth;
			scaledBaseY = scaledHeight;
			lastScale = scale;
		}
	}

	/**
	 * Exact float compares; this is true only after values are set back to the literals 0 and 1.
	 */
	final boolean isDefaultTransform() {
		return (offsetX == 0) && (offsetY == 0) && (scale == 1);
	}

	/**
	 * Keeps the offsets within the allowed range of the view.
	 */
	static void clampOffsets(GL2VideoView view) {
		// If the content is wider than the view, the offset stays in [viewWidth - scaledWidth, 0]
		// so no gap shows. Example: view 1000, content 2500 gives [-1500, 0].
		if (view.scaledWidth > view.viewWidth) {
			if (view.offsetX > 0) {
				view.offsetX = 0;
			} else if (view.offsetX + view.scaledWidth < view.viewWidth) {
				view.offsetX = view.viewWidth - view.scaledWidth;
			}
		} else {
			// If the content is not wider, the previous offset is kept and held inside the view.
			view.offsetX = view.lastOffsetX;
			if (view.offsetX < 0) {
				view.offsetX = 0;
			} else if (view.offsetX + view.scaledWidth > view.viewWidth) {
				view.offsetX = view.viewWidth - view.scaledWidth;
			}
		}
		// Independently, no edge may drift more than maxOffsetX, half the view width, past the
		// view.
		if (view.offsetX > view.maxOffsetX) {
			view.offsetX = view.maxOffsetX;
		} else if (view.offsetX + view.scaledWidth < view.viewWidth - view.maxOffsetX) {
			view.offsetX = view.viewWidth - view.maxOffsetX - view.scaledWidth;
		}
		if (view.scaledHeight > view.viewHeight) {
			if (view.offsetY > 0) {
				view.offsetY = 0;
			} else if (view.offsetY + view.scaledHeight < view.viewHeight) {
				view.offsetY = view.viewHeight - view.scaledHeight;
			}
		} else {
			view.offsetY = view.lastOffsetY;
			if (view.offsetY < 0) {
				view.offsetY = 0;
			} else if (view.offsetY + view.scaledHeight > view.viewHeight) {
				view.offsetY = view.viewHeight - view.scaledHeight;
			}
		}
		if (view.offsetY > view.maxOffsetY) {
			view.offsetY = view.maxOffsetY;
		} else if (view.offsetY + view.scaledHeight < view.viewHeight - view.maxOffsetY) {
			view.offsetY = view.viewHeight - view.maxOffsetY - view.scaledHeight;
		}
	}

	public static void setToneCurve(boolean state) {
		toneCurveEnabled = state;
		if (toneCurveEnabled) {
			// The filter is static, so it is shared by every instance; 1 turns it on and 0 turns
			// it off.
			GL2JNILib.setImageFilter(1);
		} else {
			GL2JNILib.setImageFilter(0);
		}
	}

	public final void enableTouch() {
		if (!touchEnabled) {
			touchEnabled = true;
			this.setOnTouchListener(touchListener);
			this.setFocusableInTouchMode(true);
			// A new detector is created on every enable, so no gesture state carries over.
			gestureDetector = new GestureDetector(context, gestureListener);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);
		}
	}

	public final void disableTouch() {
		if (touchEnabled) {
			this.setOnTouchListener(null);
			this.setFocusableInTouchMode(false);
			if (this.gestureListener != null) {
				gestureDetector.setOnDoubleTapListener(null);
			}
			touchEnabled = false;
		}
	}

	public void setIsDraw(boolean isDraw) {
		if (isDraw != drawing) {
			drawing = isDraw;
			if (isDraw) {
				setRenderMode(GL2VideoView.RENDERMODE_CONTINUOUSLY);
			} else {
				setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				// Switching to on-demand rendering still draws one final frame.
				requestRender();
			}
		}
	}

	/**
	 * 设置可用的视频尺寸
	 * 
	 * Set the available video size
	 * 
	 * @param width
	 *            视频宽度 Video display width
	 * @param height
	 *            视频高度 Video display height
	 */
	public void setRendererSurface(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		// Example: width 1024 gives a maxScale of 10. A width of 20480 gives 0.5, which is raised
		// to 1.
		maxScale = Math.max(1, 10240f / this.viewWidth);
		offsetX = 0;
		lastOffsetX = 0;
		scale = 1;
		lastScale = 1;
		scaledBaseX = scaledWidth = this.viewWidth;
		scaledBaseY = scaledHeight = this.viewHeight;
		offsetY = 0;
		lastOffsetY = 0;
		// Integer division, so a width of 1081 gives 540.
		maxOffsetX = this.viewWidth / 2;
		maxOffsetY = this.viewHeight / 2;
		// Zoom fields are reset before the native side is sized, so both start unzoomed.
		GL2JNILib.init(this.viewWidth, this.viewHeight);
		if (this.rotationListener != null) {
			rotationListener.setSensitivity(this.viewWidth);
		}
	}

	public void setGestureCallback(VideoGestureCallback gestureCallback) {
		this.gestureCallback = gestureCallback;
	}
}
