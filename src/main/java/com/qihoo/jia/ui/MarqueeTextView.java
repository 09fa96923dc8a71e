/*
 * TextView whose isFocused returns a settable flag, which starts true, so marquee scrolling runs
 * without real focus.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 新建的marqueetextview，意为跑马灯，当一段文字超过textview宽度的时候，分为两次显示，使
 * 整个语句根据系统提供的事件来完整的显示。但是该自定义的TEXTVIEW必须有焦距，因此，这里
 * 修改isFocused()函数，定义为当情况满足时，保证有焦距
 * 
 * Marquee text view
 * */
public class MarqueeTextView extends TextView {

	private boolean focused = true;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}

	/**
	 * 自定义文本和Textview控件内的On-Focus方法，避免滚动文本没有焦点
	 * 
	 * Protect the marquee effect
	 */
	@Override
	public boolean isFocused() {
		// Real focus is ignored: setFocused(false) makes this report false even when focused.
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

}
