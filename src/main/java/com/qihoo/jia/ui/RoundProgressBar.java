/*
 * A TextView button that plays one recorded sound file and, while playing, draws animated waves
 * and a progress arc. playSound creates a MediaPlayer and prepares it asynchronously; playState
 * goes from 0 to 1 on that call and to 2 when onPrepared fires. A touch down while not selected
 * starts playback only when playState is neither 0 nor 1, then marks the view selected and sets
 * state 3. While selected, onDraw paints three sine waves and an arc and queues message 0 on
 * handler 50 ms later. onCompletion and resetPlayer clear the selection so onDraw shows the prompt
 * text again.
 */
package com.qihoo.jia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

import java.io.File;

/**
 * 声音发送按钮自定义拓展类
 * */
@SuppressLint("HandlerLeak")
public class RoundProgressBar extends TextView implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * These colours, sizes and limits are read from XML attributes in initAttributes; a view built
	 * in code without attributes keeps Java defaults of zero and false until the setters are
	 * called.
	 */
	private int circleColor;
	private int circleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int maxProgress;
	private int progress;
	private boolean enabled;
	/**
	 * Style 0 draws a stroked arc swept by sweepAngle, 1 draws a filled pie sized by progress over
	 * maxProgress, and any other value draws no arc.
	 */
	private int drawStyle;

	/** 波形振幅 */
	float waveAmplitude = 0;

	/** 波形纹路数量 */
	private float waveCount = 4.5f;

	/** 波形分布角度 */
	float rotation = 0;

	/** 所有波形的画笔 */
	private Paint wavePaint;

	/** 环效果画笔 */
	private Paint ringPaint;

	/** 声音播放进度画笔 */
	private Paint arcPaint;
	private RectF oval;

	private File soundFile;
	/**
	 * Created by playSound and released and nulled by resetPlayer or by a failed setup;
	 * onTouchEvent starts it only when it is non-null and prepared.
	 */
	MediaPlayer mediaPlayer;
	private AudioManager audioManager;

	/**
	 * 播放器状态
	 * */
	// 未播放
	private int playState = 0;

	private SoundPlayingListener playingListener;
	private Context context;

	/**
	 * onDraw sends this handler message 0 on every selected frame, and resetPlayer removes all its
	 * pending messages and callbacks.
	 */
	private Handler handler = new RoundProgressHandler(this);

	/** 记录播放开始时间 */
	long playStartTime;

	private ProgressPollRunnable playbackTimer;

	@Override
	public float getTextSize() {
		return textSize;
	}

	@Override
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	@Override
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	/**
	 * Negative values are ignored; 0 is accepted, and then setProgress clamps every value to 0.
	 */
	public synchronized void setMaxProgress(int maxProgress) {
		if (maxProgress >= 0) {
			this.maxProgress = maxProgress;
		}
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if (progress >= 0) {
			if (progress > maxProgress) {
				progress = maxProgress;
			}
			if (progress <= maxProgress) {
				this.progress = progress;
				postInvalidate();
			}
		}
	}

	public RoundProgressBar(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Keeps the context for later system service and string lookups; defaults apply only when
	 * attrs is given, e.g. labelSize 15 and maxProgress 100.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {
			TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
					R.styleable.RoundProgressBar);

			// 获取自定义属性和默认值
			circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleColor, Color.RED);
			circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleProgressColor, Color.GREEN);
			textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_labelColor, Color.GREEN);
			textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_labelSize, 15);
			roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_circleWidth, 5);
			maxProgress = mTypedArray.getInteger(R.styleable.RoundProgressBar_maxProgress, 100);
			enabled = mTypedArray.getBoolean(R.styleable.RoundProgressBar_playEnabled, true);
			drawStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_progressStyle, 0);
			mTypedArray.recycle();
		}
	}

	/**
	 * 准备播放音频
	 * 
	 */
	public final void playSound(File soundFile) {
		this.soundFile = soundFile;
		// onTouchEvent uses this AudioManager for its wired headset check, so that check is
		// skipped until playSound has run once.
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		try {
			// State 0 means no usable player; 1 is set once prepareAsync is issued, and 2 comes
			// later from onPrepared. On any setup exception the player is released and nulled and
			// a failure toast shown, with playState left at whatever it had reached.
			playState = 0;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setLooping(false);
			mediaPlayer.setDataSource(soundFile.getAbsolutePath());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(this);
			playState = 1;
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			ToastUtils.showToast(
					context,
					context.getString(R.string.sound_code_fail));
		}
	}

	public final boolean isSelectedState() {
		return isSelected();
	}

    /**
     * Pending handler messages go first, so no queued redraw tick runs after the reset. A non-null
     * player in state 1 or 2 is reset, in any other state it is stopped, and then it is released.
     * The sound file is deleted from disk, so playing again needs a new file; progress, selection,
     * wave amplitude, start time and state return to idle values.
     */
    public final void resetPlayer() {
		handler.removeCallbacksAndMessages(null);
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
		if (mediaPlayer != null) {
			if (playState == 2 || playState == 1) {
				mediaPlayer.reset();
			} else {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (soundFile != null && soundFile.exists()) {
			soundFile.delete();
		}
		setProgress(0);
		setSelected(false);
		waveAmplitude = 0;
		playStartTime = 0;
		playState = 0;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (playingListener != null) {
			playingListener.onPlayCompleted();
		}
		setProgress(0);
		setSelected(false);
		waveAmplitude = 0;
		playStartTime = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the selected branch draws waves and arc; it also queues the next tick and blanks
		// the text.
		if (isSelected()) {
			// The waves run across the width and centre vertically at half the height.
			int height = getHeight();
			int width = getWidth();
			// Integer division: a height of 101 gives raidus 50.
			float raidus = height / 2;
			wavePaint = new Paint(); // 实例化画笔
			wavePaint.setAntiAlias(true); // 去掉锯齿
			wavePaint.setColor(Color.WHITE); // 设置波形颜色
			wavePaint.setStrokeWidth(5.0f); // 设置画笔宽度

			// Caps the amplitude at the radius once twice the amplitude exceeds the height, e.g.
			// height 100 and waveAmplitude 60 becomes 50.
			if (waveAmplitude * 2 > height) {
				waveAmplitude = raidus;
			}
			int alpha = 0;
			wavePaint.setAlpha(alpha);
			// Three waves are drawn with amplitudes 0.7, 2 and 4 times waveAmplitude. Their phases are
			// rotation plus 0, 45 and 135 degrees, and they have waveCount, half and a third as
			// many periods across the width. Alpha fades in over the first 3*roundWidth pixels and
			// out over the last: with roundWidth 5, it rises 25 per pixel for i 5 to 14 and
			// reaches 250.
			for (int i = (int) roundWidth; i < width - roundWidth; i++) {
				if (i < roundWidth * 3) {
					alpha = (int) (alpha + 125 / roundWidth);
					wavePaint.setAlpha(alpha);
				}
				if (i > width - roundWidth * 3) {
					alpha = (int) (alpha - 125 / roundWidth);
					if (alpha >= 0) {
						wavePaint.setAlpha(alpha);
					}
				}
				canvas.drawLine(
						i,
						raidus - waveAmplitude
								* 0.7f
								* (float) Math.sin(rotation * 2
										* (float) Math.PI / 360
										+ 2
										* Math.PI
										* waveCount
										* i / width),
						i + 1,
						raidus - waveAmplitude
								* 0.7f
								* (float) Math.sin(rotation * 2
										* (float) Math.PI / 360
										+ 2
										* Math.PI
										* waveCount
										* (i + 1) / width),
						wavePaint);
			}

			// The second wave fades in by 40/roundWidth per pixel: with roundWidth 5 that is 8 per
			// pixel over i 5 to 14, reaching 80; fade-out values are applied only while
			// non-negative.
			alpha = 0;
			wavePaint.setAlpha(alpha);
			for (int i = (int) roundWidth; i < width - roundWidth; i++) {
				if (i < roundWidth * 3) {
					alpha = (int) (alpha + 40 / roundWidth);
					wavePaint.setAlpha(alpha);
				}
				if (i > width - roundWidth * 3) {
					alpha = (int) (alpha - 40 / roundWidth);
					if (alpha >= 0) {
						wavePaint.setAlpha(alpha);
					}
				}
				canvas.drawLine(
						i,
						raidus
								- waveAmplitude
								* 2
								* (float) Math.sin((rotation + 45) * 2 * (float) Math.PI
										/ 360 + 2 * Math.PI * waveCount / 2.0 * i
										/ width),
						i + 1,
						raidus
								- waveAmplitude
								* 2
								* (float) Math.sin((rotation + 45) * 2 * (float) Math.PI
										/ 360 + 2 * Math.PI * waveCount / 2.0
										* (i + 1) / width), wavePaint);
			}

			// The third wave uses 60/roundWidth per pixel: 12 per pixel for roundWidth 5, reaching
			// 120.
			alpha = 0;
			wavePaint.setAlpha(alpha);
			for (int i = (int) roundWidth; i < width - roundWidth; i++) {
				if (i < roundWidth * 3) {
					alpha = (int) (alpha + 60 / roundWidth);
					wavePaint.setAlpha(alpha);
				}
				if (i > width - roundWidth * 3) {
					alpha = (int) (alpha - 60 / roundWidth);
					if (alpha >= 0) {
						wavePaint.setAlpha(alpha);
					}
				}
				canvas.drawLine(
						i,
						raidus
								- waveAmplitude
								* 4
								* (float) Math.sin((rotation + 135) * 2 * (float) Math.PI
										/ 360 + 2 * Math.PI * waveCount / 3.0 * i
										/ width),
						i + 1,
						raidus
								- waveAmplitude
								* 4
								* (float) Math.sin((rotation + 135) * 2 * (float) Math.PI
										/ 360 + 2 * Math.PI * waveCount / 3.0
										* (i + 1) / width), wavePaint);
			}
			// Each selected frame queues message 0 for handler 50 ms later; resetPlayer clears
			// that queue.
			handler.sendEmptyMessageDelayed(0, 50);
			setText("");

			/** 画最外层的环 */
			int centre = getWidth() / 2;// 获得中心点的X坐标，及圆心的X坐标
			int outLineradius = (int) (centre - roundWidth / 2);// rect
																// 的半径(矩形框)
			oval = new RectF(centre
					- outLineradius, centre
					- outLineradius, centre
					+ outLineradius, centre
					+ outLineradius);
			if (drawStyle == 0) {
				// 绘制进度圆弧
				arcPaint = new Paint();
				arcPaint.setStyle(Paint.Style.STROKE);
				arcPaint.setStrokeWidth(roundWidth);
				arcPaint.setColor(circleProgressColor);
				arcPaint.setAntiAlias(true);// 设置抗锯齿
				// Starts at the top (270 degrees) and sweeps counter-clockwise by sweepAngle,
				// which onTouchEvent sets to 0 on each start.
				canvas.drawArc(oval, 270, -sweepAngle, false, arcPaint);
			} else if (drawStyle == 1) {
				ringPaint = new Paint();
				ringPaint.setStrokeWidth(roundWidth);
				ringPaint.setColor(circleProgressColor);
				ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				ringPaint.setAntiAlias(true);
				if (progress != 0) {
					// Integer arithmetic sizes the pie: progress 25 of maxProgress 100 gives
					// 25*360/100 = 90 degrees, drawn from 0 degrees.
					canvas.drawArc(oval, 0, progress * 360 / maxProgress, true,
							ringPaint);
				}
			}		
		} else {
			setText(AppContext.context.getString(R.string.click_to_send_sound_signal_prompt));
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call
		// onCompletion, which clears the playing display.
		DebugLog.e();
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int mWidth = 0;
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			mWidth = widthSpecSize;
		} else if (widthSpecMode == MeasureSpec.AT_MOST) {
			mWidth = Math.min(mWidth, widthSpecSize);
		}

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpeceSize = MeasureSpec.getSize(heightMeasureSpec);
		int mHeight = 0;
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			mHeight = heightSpeceSize;
		} else if (heightSpecMode == MeasureSpec.AT_MOST) {
			mHeight = Math.min(mHeight, heightSpeceSize);
		}

		setMeasuredDimension(mWidth, mHeight);
	}

	// 进度圆弧的扫过角度，绘制时取负值
	int sweepAngle;

	@Override
	public void onPrepared(MediaPlayer mp) {
		// State 2 marks the player ready; from here a touch down may start playback.
		playState = 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN while not selected is handled, so touches during playback do nothing
		// here; the event still reaches TextView either way.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (!isSelected()) {
				// 插着有线耳机时提示拔出耳机
				if (audioManager != null && audioManager.isWiredHeadsetOn()) {
					ToastUtils.showToast(
								context,
								context.getString(R.string.please_pull_headset));
				} else {
					boolean readyToPlay = false;
					/**
					 * 先判断MediaPlayer的状态，先播放再绘制
					 * */
					if (mediaPlayer != null) {
						// 如果播放器不为空，已经载入声音但是未播放
						if (playState != 0 && playState != 1) {
							readyToPlay = true;
						}
					}
					if (readyToPlay) {
						if (playingListener != null) {
							playingListener.onPlayStarted();
						}
						// Selection is set before invalidate so the redraw enters the wave branch
						// and starts the tick loop.
						setSelected(true);
						mediaPlayer.start();
						playState = 3;
						sweepAngle=0;
						invalidate();
					} else {
						// The loading toast shows only when no sound was ever given; a touch while
						// the player is preparing is ignored silently.
						if (mediaPlayer == null && soundFile == null) {
							ToastUtils.showToast(context,
									context.getString(R.string.sound_loading));
						}
					}
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setPlayingListener(SoundPlayingListener playingListener) {
		this.playingListener = playingListener;
	}

}
