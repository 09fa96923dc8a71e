/*
 * Measures with an AT_MOST height far larger than any screen, so the list lays out and reports the
 * height of all its rows. This lets a ScrollView or a list item hold it without an inner scroll
 * area.
 */
package com.dralaza.infant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 量出全部高度的ListView，可以放在ScrollView或列表项里。
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec passes through unchanged; only the height limit is replaced.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
