/*
 * LinearLayout holding an icon and a label that keeps both in step with the layout. Touch events
 * are copied to the label, and selection is set on both children. The references are looked up
 * lazily on first use and cleared on detach, so they are found again after the next attach.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CompoundLayout extends LinearLayout {
	private ImageView icon = null;
	private TextView label = null;

	public CompoundLayout(Context context, AttributeSet attrs) {
		//此layout中包含一个图标和一个label
		super(context, attrs);
	}

	private void findChildViews() {
		// The last ImageView child and the last TextView child are the ones kept.
		for (int i = 0; i < getChildCount(); i ++){
			View child = getChildAt(i);
			if (child instanceof ImageView) {
				//记录图标imageView
				icon = (ImageView) child;
			}
			
			if (child instanceof TextView) {
				//记录文本label
				label = (TextView) child;
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		//释放子控件的引用
		super.onDetachedFromWindow();
		icon = null;
		label = null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (label == null) {
			
			//查找相应的child view
			findChildViews();
		}
		//把触摸事件传给label
		label.dispatchTouchEvent(event);
		// The layout's own handling still decides whether the touch is consumed.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 动态设置其selected
	 */
	@Override
	public void setSelected(boolean selected) {
		if (icon == null) {
			findChildViews();
		}
		
		if (label == null) {
			findChildViews();
		}
		
		// Both children must exist, because neither reference is checked for null after the
		// lookup.
		icon.setSelected(selected);
		label.setSelected(selected);
	}

}
