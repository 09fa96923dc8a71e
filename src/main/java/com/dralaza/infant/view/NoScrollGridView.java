/*
 * Replaces the height spec with AT_MOST and a very large size that still fits below the two mode
 * bits of a measure spec. The grid then reports the height of all its rows instead of scrolling
 * them, so a scrolling parent can lay it out in full.
 */
package com.dralaza.infant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 量出全部高度的GridView，可以放在ScrollView或列表项里。
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height is ignored, so a fixed height set by the parent has no effect here.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
