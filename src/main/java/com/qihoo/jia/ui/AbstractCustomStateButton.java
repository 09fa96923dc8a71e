/*
 * Base for the talk-mode button: state below 3 shows phone mode and the mic text, 3 or more the
 * other mode and phone text. Subclasses decide how visibility changes; updateState looks up the
 * child views once and reapplies text and enabled state.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.jia.R;

/**
 * 对讲状态按钮的基类：电话模式（state < 3）与按住说话模式（state >= 3）之间切换
 */
public abstract class AbstractCustomStateButton extends RelativeLayout {
	Context context;
	/** 模式图标 */
	ImageView iconView;
	/** 动作图标 */
	ImageView imageView;
	/** 说明文字 */
	TextView textView;
	/**
	 * For example state 2 calls setPhoneModeVisible(true) with talk_mic_normal; state 3 calls it
	 * with false and talk_phone_normal.
	 */
	int state;
	int lastState;
	boolean phoneMode;
	boolean active = true;
	boolean locked;
	boolean touchEnabled;
	boolean enabled = true;
	boolean ready = true;
	boolean talking;
	boolean animating;
	Animation shakeRight;
	Animation shakeLeft;
	TalkModeListener modeListener;
	RecordPlayListener listener;

	public AbstractCustomStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public abstract void setPhoneModeVisible(boolean phoneMode);

	@Override
	public void setEnabled(boolean enabled) {
		// The flag is stored so updateState can reapply the last enabled value.
		this.enabled = enabled;
		super.setEnabled(enabled);
	}

	/** 找到动作图标和说明文字 */
	final void findParts() {
		// Views are found once and then cached; iconView is not looked up here.
		if (imageView == null) {
			imageView = (ImageView) findViewById(R.id.iv_push_talk);
			textView = (TextView) findViewById(R.id.tv_push_talk);
		}
	}

	/** 按当前模式刷新图标、文字和可见性 */
	final void updateState() {
		// Must run first because textView is used just below.
		findParts();
		setPhoneModeVisible(state < 3);
		textView.setText(context.getString(state < 3 ? R.string.talk_mic_normal : R.string.talk_phone_normal));
		setEnabled(enabled);
	}
}
