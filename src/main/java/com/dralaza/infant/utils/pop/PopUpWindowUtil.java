/*
 * Shows a focusable popup either at the bottom of a parent view or below an anchor view, and an
 * outside touch closes it. It can dim the activity window while shown and slide in with the
 * input-method animation. Each show builds a new PopupWindow and keeps it as the current one,
 * which dismiss() closes. The dismiss handler restores full window brightness and then calls the
 * caller's listener.
 */
package com.dralaza.infant.utils.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口：从底部弹出，或挂在某个控件下面。点外面关闭。
 */
public class PopUpWindowUtil {

	private Activity mActivity;
	private PopupWindow popupWindow;
	private PopupWindow.OnDismissListener onDismissListener;
	/**
	 * 弹出时把窗口背景调暗
	 */
	private boolean dimBackground;
	/**
	 * 使用滑入滑出的动画
	 */
	private boolean animation;

	public PopUpWindowUtil(Activity activity) {
		// Turns on both dimming and the slide animation by default.
		this(activity, true, true);
	}

	public PopUpWindowUtil(Activity activity, boolean dimBackground, boolean animation) {
		this.mActivity = activity;
		this.dimBackground = dimBackground;
		this.animation = animation;
	}

	private PopupWindow create(View content, int width, int height) {
		popupWindow = new PopupWindow(content, width, height, true);
		// Older platform versions need a non-null background, here a transparent one, before an
		// outside touch can close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		if (animation) {
			popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		}
		if (dimBackground) {
			// Dimming happens when the window is created and is undone only in the dismiss handler
			// below, so the activity stays dimmed until the popup is dismissed.
			setBackgroundAlpha(0.5f);
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dimBackground) {
					setBackgroundAlpha(1f);
				}
				// The listener is read when the popup is dismissed, so a listener set after
				// showing is still called.
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});
		return popupWindow;
	}

	private void setBackgroundAlpha(float alpha) {
		// Changes the opacity of the whole activity window: 0.5 halves it and 1 restores it.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = alpha;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 在parent的底部弹出，宽度占满
	 */
	public void showAtLocation(View content, View parent) {
		showAtLocation(content, parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showAtLocation(View content, View parent, int width, int height) {
		create(content, width, height).showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void showAsDropDown(View content, View anchor, int width, int height) {
		create(content, width, height).showAsDropDown(anchor);
	}

	public void dismiss() {
		// Closes only the popup from the most recent show call.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}
}
