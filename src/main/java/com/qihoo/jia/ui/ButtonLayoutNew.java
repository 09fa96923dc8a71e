/*
 * LinearLayout that pairs a MultModeButtonNew with a text label and passes enabled, selected and
 * mode changes on to them. The constructor reads up to three resource arrays from the MultMode
 * attributes: label texts, label colours and layout backgrounds, each indexed by mode. setMode
 * then picks entry mode from each array that is present. Child references are found lazily after
 * measuring or on first use, and they are cleared on detach.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

/**
 * 这个LinearLayout中，有MultModeButton,和一个说明文字label，本layout设置selected和disabled，会自动传递给这两个成员
 *
 */
public class ButtonLayoutNew extends LinearLayout {
	private MultModeButtonNew modeButton = null;
	private TextView label = null;
	private int[] textResIds;
	private int[] textColorResIds;
	private int[] backgroundResIds;

	public ButtonLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MultMode);// 找出MultMode相应的属性的值
		// An attribute that is not set reads as 0, and that array stays null, so setMode leaves
		// the matching property alone.
		int textListId = attributes.getResourceId(R.styleable.MultMode_labelArray, 0);
		if (textListId != 0) {
			textResIds = loadResourceIds(textListId);
		}

		int textColorListId = attributes.getResourceId(R.styleable.MultMode_labelColorArray, 0);
		if (textColorListId != 0) {
			textColorResIds = loadResourceIds(textColorListId);
		}

		int backgroundListId = attributes.getResourceId(R.styleable.MultMode_modeArray, 0);
		if (backgroundListId != 0) {
			backgroundResIds = loadResourceIds(backgroundListId);
		}

		attributes.recycle();//回收typedarray以便复用
	}

	private void findChildren() {
		//获取图标和label，动态的设置每个button，在不同的状态下，设置相应的符合，首先在mode中取出控件的button和label

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The last matching child wins if there are several TextViews or mode buttons.
			if (child instanceof TextView) {
				label = (TextView) child;
			}
			if (child instanceof MultModeButtonNew) {
				modeButton = (MultModeButtonNew) child;
			}
		}
	}

	private static int[] loadResourceIds(int typedArrayId) {
		TypedArray typedArray = AppContext.context.getResources().obtainTypedArray(typedArrayId);
		int[] ids = new int[typedArray.length()];

		for (int i = 0; i < typedArray.length(); i++) {
			// An entry that is not a resource reference falls back to R.string.ok.
			ids[i] = typedArray.getResourceId(i, R.string.ok);
		}
		typedArray.recycle();// 回收typedarray以便复用
		return ids;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		label = null;
		modeButton = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs on every measure, so the children added since the last measure are picked up.
		findChildren();
	}

	@Override
	public void setEnabled(boolean enabled) {
		//同时设置子控件的enabled状态
		super.setEnabled(enabled);
		if (modeButton == null) {
			findChildren();
		}
		// This needs a MultModeButtonNew child, because modeButton is used without a null check
		// once the lookup has run.
		modeButton.setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
		}
	}

	/**
	 * 改变按钮模式，并整个改变label textcolor background
	 */
	public void setMode(int mode) {
		// A negative mode is ignored, so nothing changes.
		if (mode < 0) {
			return;
		}
		if (modeButton == null) {
			findChildren();
		}

		modeButton.setMode(mode);
		// Each array is checked on its own: with three label texts and two colours, mode 2 sets
		// textResIds[2] and leaves the colour as it was.
		if (textResIds != null && mode < textResIds.length) {
			label.setText(textResIds[mode]);
		}

		if (textColorResIds != null && mode < textColorResIds.length) {
			// Loaded as a ColorStateList, so the colour can also follow the label's enabled and
			// selected states.
			label.setTextColor(getResources().getColorStateList(textColorResIds[mode]));
		}

		if (backgroundResIds != null && mode < backgroundResIds.length) {
			setBackgroundResource(backgroundResIds[mode]);
		}
	}

	/**
	 * 设置label 设置Selected。其child modeButton也设置selected
	 */
	@Override
	public void setSelected(boolean selected) {
		// Unlike setEnabled and setMode, this does not look up the children, so before the first
		// measure only the layout itself changes.
		super.setSelected(selected);
		if (label != null) {
			label.setSelected(selected);
		}
		if (modeButton != null) {
			modeButton.setSelected(selected);
		}
	}
}
