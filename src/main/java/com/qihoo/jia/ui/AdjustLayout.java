/*
 * Sets its height from its own width. The ratio defaults to 9/16, or comes from a tag that is a
 * string: a 1080 px width gives 1080 × 0.5625 = 607.5, cut to 607, and a tag of "0.75" gives 810.
 * A string tag that is not a number makes Float.valueOf throw NumberFormatException.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdjustLayout extends RelativeLayout {
	public AdjustLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		float ratio = 9 / 16.00F;
		Object objectRatio = getTag();
		if (objectRatio instanceof String) {
			ratio = Float.valueOf((String) objectRatio);
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (widthSize * ratio)), MeasureSpec.EXACTLY));
	}
}
