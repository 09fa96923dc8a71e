/*
 * A TextView used as an in-layout toast: showText sets the text, makes it visible and posts
 * hideRunnable after a delay. A different string that arrives while one is visible is queued at
 * the front of pendingMessages, with its duration kept in messageDurations.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * UI提示处理--
 * */
public class SmartToast extends TextView {
	LinkedList<String> pendingMessages = new LinkedList<String>();

	HashMap<String, Long> messageDurations = new HashMap<String, Long>();

	String currentText = "";

	private ArrayList<String> shownTexts = new ArrayList<String>();

	private Handler handler = new Handler();

	private Runnable hideRunnable = new ToastFadeOutRunnable(this);

	private ArrayList<OnTouchHideEventListener> touchHideListeners = new ArrayList<OnTouchHideEventListener>();

	AlphaAnimation fadeOut = new AlphaAnimation(1, 0);

	public interface OnTouchHideEventListener {
		public boolean onTouchEvent(MotionEvent event);

		public boolean onKeyEvent(KeyEvent event);
	}

	/** 隐藏提示界面 */
	public final void hideNow() {
		// Cancels the scheduled hide and hides at once without waiting for it.
		handler.removeCallbacks(hideRunnable);
		setVisibility(INVISIBLE);
	}

	/** 显示Toast提示 */
	public final void showText(String text, long duration) {
		// Null text is shown as empty; the same text as the one on screen takes the else branch
		// and restarts its timer.
		if (text == null) {
			text = "";
		}
		if (getVisibility() == VISIBLE && !text.equals(currentText)) {

			// A text already queued is not added twice, so its first duration is kept.
			if (!pendingMessages.contains(text)) {
				pendingMessages.addFirst(text);
				messageDurations.put(text, duration);
			}
		} else {
			currentText = text;
			handler.removeCallbacks(hideRunnable);
			// Durations 0 and 1 act as short and long codes, 1500 and 3000 ms; any other value is
			// used as milliseconds.
			if (duration == 0) {
				duration = 1500;
			} else if (duration == 1) {
				duration = 3000;
			}
			setText(text);
			setVisibility(VISIBLE);
			handler.postDelayed(hideRunnable, duration);
		}
	}

	public SmartToast(Context context, AttributeSet attrs) {
		super(context, attrs);
		fadeOut.setDuration(500);
		fadeOut.setAnimationListener(new ToastAnimationListener(this));
	}
}
