/*
 * Portrait push-to-talk style button that inflates the custom_state_button layout into itself,
 * wires a click listener on the icon and touch and click listeners on itself, each built with this
 * button, and recolours its text, image and background from the inherited state and active flags.
 * States below 3 use the normal pressed state, while states 3 and above swap push-talk drawables
 * by hand. onMeasure rebuilds the left and right shake translations from the measured widths.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

/**
 * 竖屏的自定义状态按钮
 * 
 * Custom state button in portrait mode
 */
public class CustomStatePortraitButton extends AbstractCustomStateButton {

	@Override
	public void setPhoneModeVisible(boolean phoneMode) {
		// The icon is hidden with GONE, not INVISIBLE, when phone mode is off, and the flag is
		// stored only after the visibility is applied.
		AppContext.setViewsVisibility(phoneMode ? View.VISIBLE : View.GONE, new View[]{iconView});
		this.phoneMode = phoneMode;
	}

	public CustomStatePortraitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.custom_state_button, null);
		this.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		iconView = (ImageView) layout.findViewById(R.id.iv_change);
		iconView.setOnClickListener(new PortraitButtonClickListener(this));
		// The state value here is whatever the superclass holds at construction: below 3 picks the
		// phone drawable, otherwise the microphone one.
		iconView.setImageResource(state < 3 ? R.drawable.phone_state_drawable : R.drawable.mic_state_drawable);
		setOnTouchListener(new PortraitButtonTouchListener(this));
		setOnClickListener(new PortraitButtonPressListener(this));

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		findParts();
		final int shakeDistance = 30;
		final float baseDelta = 0.1F;
		// Example: a measured width of 400 and text width of 100 give 200 - 50 - 30 = 120, so
		// shakeRight moves to +120 and shakeLeft to -120 on x, with y fixed at 0.1.
		int restLength = getMeasuredWidth() / 2 - textView.getMeasuredWidth() / 2 - shakeDistance;
		shakeRight = new TranslateAnimation(baseDelta, restLength,
				baseDelta, baseDelta);
		shakeLeft = new TranslateAnimation(baseDelta, -restLength,
				baseDelta, baseDelta);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (textView != null) {
			textView.setTextColor(enabled ? 0xff00acff : 0xffa9a9a9);
		}
		// For states 3 and above, the active flag overrides the colour set above: inactive shows
		// disabled drawables, state 3 shows normal ones, and higher states show pressed ones.
		if (state >= 3) {
			if (!active) {
				textView.setTextColor(0xffa9a9a9);
				imageView.setImageResource(R.drawable.btn_push_talk_phone_disabled);
				setBackgroundResource(R.drawable.btn_push_talk_disabled);
			} else {
				if (state == 3) {
					textView.setTextColor(0xff00acff);
					imageView.setImageResource(R.drawable.btn_push_talk_phone_normal);
					setBackgroundResource(R.drawable.btn_push_talk_normal);
				} else {
					textView.setTextColor(0xffffffff);
					imageView.setImageResource(R.drawable.btn_push_talk_phone_pressed);
					setBackgroundResource(R.drawable.btn_push_talk_pressed);
				}
			}
		}
	}

	public final boolean isTouchEnabled() {
		return touchEnabled;
	}


	/**
	 * 处理点中状态按钮的事件
	 * 
	 * @param v
	 * @param event
	 */
	public final boolean handleTouch(View v, MotionEvent event, int action) {

		// While locked, every action is consumed without any visual change or update of lastState.
		if (locked) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (state >= 3) {
					textView.setTextColor(0xffffffff);
					imageView.setImageResource(R.drawable.btn_push_talk_phone_pressed);
					setBackgroundResource(R.drawable.btn_push_talk_pressed);
					// Push-talk presses return false, so the event is not consumed here and
					// lastState is left unchanged.
					return false;
				} else {
					textView.setTextColor(0xffffffff);
					setPressed(true);
					state = 1;
				}

				break;

			case MotionEvent.ACTION_UP:
				if (state >= 3) {
					if ((v == null) || (event == null)) {
						return false;
					}
					boolean out = false;
					int[] loc = new int[2];
					v.getLocationOnScreen(loc);
					// The bounds test uses event coordinates relative to the view. A release
					// outside restores the normal visuals and consumes the event, while a release
					// inside returns false and leaves the pressed look.
					if (((event.getX() < 0) || (event.getX() > v.getWidth()) || (event.getY() < 0) || (event
							.getY() > v.getHeight()))) {
						out = true;
					}
					if (out) {
						textView.setTextColor(0xff00acff);
						imageView.setImageResource(R.drawable.btn_push_talk_phone_normal);
						setBackgroundResource(R.drawable.btn_push_talk_normal);
						return true;
					} else {
						return false;
					}
				} else {
					textView.setTextColor(0xff00acff);
					setPressed(false);
					state = 0;
				}
				break;
			default:
				// Moves, cancels and other actions are not consumed.
				return false;
		}
		// Only down and up for states below 3 reach here, so lastState records 1 or 0.
		if ((MotionEvent.ACTION_DOWN == action) || (MotionEvent.ACTION_UP == action)) {
			lastState = state;
		}
		return true;
	}
}
