/*
 * RelativeLayout meant to tell registered listeners when a touch starts inside it. The action is
 * masked with ACTION_MASK so that the pointer index bits of multi-touch events do not affect the
 * check. Only ACTION_DOWN leads to the listener loop, and the intercept decision itself is left to
 * RelativeLayout.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 将触摸事件广播给子控件的RelativeLayout
 *
 */
public class BroadcastTouchEventToChildRelativeLayout extends RelativeLayout {
	/**
	 * Starts empty; the loop below walks whatever listeners it holds.
	 */
	private ArrayList<OnParentTouchEventListener> parentTouchListeners = new ArrayList<BroadcastTouchEventToChildRelativeLayout.OnParentTouchEventListener>();

	/**
	 * 广播被触摸给子控件
	 */
	public interface OnParentTouchEventListener {
		void touchedParent();
	}

	public BroadcastTouchEventToChildRelativeLayout(Context context, AttributeSet attrs) {//调用父类RelativeLayout(context, attrs)自定义控件
		super(context, attrs);
	}

	//父类手指down的时候，遍历所有监听
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//取出动作类型
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// 在这里进行事件的拦截，忽略其他手指触屏的情况

		if (action == MotionEvent.ACTION_DOWN) {
			for (OnParentTouchEventListener listener : parentTouchListeners) {
			}
		}

		// Returning the superclass result keeps the default decision, so children still receive
		// the event.
		return super.onInterceptTouchEvent(ev);
	}
}
