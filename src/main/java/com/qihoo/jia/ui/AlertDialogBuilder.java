/*
 * Collects dialog texts, listeners and layout flags through chained setters, then create() fills
 * the dialog_alert_general layout inflated in the constructor and wraps it in a ThemedDialog. The
 * button and checkbox listener classes receive this builder and read its package-private listener
 * and flag fields when a click happens, not when the dialog is built. create() hides every absent
 * title, message, tip, checkbox and button. It pads the buttons by which ones are present, and
 * shows the dialog only when the context is an Activity that is not finishing.
 */
package com.qihoo.jia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

/**
 * 提供给Dialog一些属性的设置方法
 */
public final class AlertDialogBuilder {
	//允许以下属性进行进行Dialog属性的设置操作
	private String title;
	/**
	 * Plain text, or HTML when it contains a closing font tag; null hides the message view.
	 */
	private String message;
	private String positiveText;
	private String negativeText;
	private String neutralText;
	private String checkBoxText;
	/**
	 * Shown only when non-empty; TextUtils.isEmpty treats null and "" alike, so both hide the tip
	 * view.
	 */
	private String messageTip;
	//一些回调监听器
	DialogInterface.OnClickListener positiveListener;
	/**
	 * setNegativeButton(int) always resets this to null.
	 */
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;
	/**
	 * Called by CheckedChangeListener on every checkbox change, after it has updated the positive
	 * button.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener;
	/**
	 * Passed to Dialog.setCancelable; touches outside the dialog never cancel it, whatever this
	 * value is.
	 */
	private boolean cancelable;
	private boolean titleFlag;
	/**
	 * Passed to ThemedDialog; when true the context must be an Activity.
	 */
	private boolean ownerActivityFlag;
	/**
	 * Read by PositiveLayoutClickListener at click time; true by default, so the dialog closes
	 * after the positive listener runs.
	 */
	boolean dismissOnButtonClick;
	/**
	 * Inflated once, in the constructor; view-editing setters change it at once, and every
	 * create() call reuses this same view tree.
	 */
	private View contentView;
	//自设定的View
	private View customView;
	private boolean fullWidthFlag;
	private TextView messageView;
	private TextView messageTipView;
	private boolean messageLeftAligned;
	private boolean titleLeftAligned;
	private boolean titleLineVisible;
	private boolean hideFlag;
	/**
	 * True by default: a visible checkbox then starts the positive button disabled, and
	 * CheckedChangeListener enables it only while the box is checked.
	 */
	boolean checkBoxDisablesButton;
	private Context context;

	/**
	 * Sets the defaults above and inflates the layout; background, padding and button-bar setters
	 * work only because contentView already exists here.
	 */
	public AlertDialogBuilder(Context context) {
		cancelable = true;
		titleFlag = false;
		ownerActivityFlag = false;
		dismissOnButtonClick = true;
		customView = null;
		fullWidthFlag = false;
		messageLeftAligned = false;
		titleLeftAligned = false;
		titleLineVisible = false;
		hideFlag = false;
		this.context = context;
		checkBoxDisablesButton = true;
		this.contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_alert_general, null);
	}

	/**
	 * Only a message containing "</font>" goes through Html.fromHtml; other markup, such as
	 * "<b>x</b>" alone, is shown literally with its tags. Callers must pass a non-null message,
	 * which create() checks first.
	 */
	private void setMessageText(TextView textview) {
		if (message.contains("</font>"))
			textview.setText(Html.fromHtml(message));
		else
			textview.setText(message);
	}

	/**
	 * Clears the left-alignment flag, so create() leaves the message gravity as the layout defines
	 * it.
	 */
	public final AlertDialogBuilder setMessageCentered() {
		messageLeftAligned = false;
		return this;
	}

	/**
	 * Resolves the string at once, so the context must be usable when this is called.
	 */
	public final AlertDialogBuilder setMessage(int resId) {
		message = context.getString(resId);
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(int resId,
			DialogInterface.OnClickListener listener) {
		positiveText = context.getString(resId);
		positiveListener = listener;
		return this;
	}

	/**
	 * Adds the view straight into the layout's custom_view container; customView stays null, so
	 * create() still takes the first branch. ViewGroup.addView throws if the view already has a
	 * parent.
	 */
	public final AlertDialogBuilder setCustomView(View view) {
		((ViewGroup) contentView.findViewById(R.id.custom_view)).addView(view);
		return this;
	}

	/**
	 * Variant without a listener: the negative button only runs NegativeLayoutClickListener with
	 * no callback from this builder.
	 */
	public final AlertDialogBuilder setNegativeButton(int resId) {
		negativeText = context.getString(resId);
		negativeListener = null;
		return this;
	}

	public final void setBackgroundTransparent() {
		contentView.findViewById(R.id.dialog_bg_ll).setBackgroundResource(
				R.color.transparent);
	}

	public final void removeContentPadding() {
		contentView.findViewById(R.id.content_view_layout).setPadding(0, 0, 0,
				0);
	}

	/**
	 * Hides the whole bar at once, regardless of which button texts are set later.
	 */
	public final AlertDialogBuilder hideButtonBar() {
		contentView.findViewById(R.id.button_bar).setVisibility(View.GONE);
		return this;
	}

	/**
	 * Works in two passes per element: first show or hide from its field, then attach a listener
	 * that captures this builder and the new dialog.
	 */
	public final ThemedDialog create() {
		final ThemedDialog dialog;
		if (customView == null) {
			dialog = new ThemedDialog(context, R.style.Dialog_General,
					ownerActivityFlag);
			dialog.setContentView(contentView);
			dialog.setCancelable(cancelable);
			//Dialog设置外部不可取消
			dialog.setCanceledOnTouchOutside(false);
			// Each visibility is set both ways, not just shown, so the result does not depend on
			// the layout's defaults.
			View titleBarView = contentView
					.findViewById(R.id.title_bar);
			TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
			// Fixed ARGB colour written over whatever the layout defines.
			titleTextView.setTextColor(0xff222222);
			if (title != null) {


				titleBarView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);


			} else {
				titleBarView.setVisibility(View.GONE);
			}
			// Left alignment also adds 30 raw pixels of left padding; centred titles keep the
			// layout's padding.
			if (titleLeftAligned) {
				//dialog的标题栏左对齐
				titleTextView.setGravity(Gravity.LEFT);
				titleTextView.setPadding(30, 0, 0, 0);
			} else {
				titleTextView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER);
			}
			// The divider under the title is hidden unless titleLineVisible is set.
			if (titleLineVisible) {
				contentView.findViewById(R.id.title_line).setVisibility(
						View.VISIBLE);
			} else {
				contentView.findViewById(R.id.title_line).setVisibility(
						View.GONE);
			}
		//dialog 的内容区域使用
			if (message != null) {
				// Keeps a reference to the message view; setMessageText below looks up the same
				// view again.
				messageView = ((TextView) contentView
						.findViewById(R.id.message));
				messageView.setVisibility(View.VISIBLE);
				if (messageLeftAligned) {
					messageView.setGravity(Gravity.LEFT);
				}
				setMessageText((TextView) contentView
						.findViewById(R.id.message));
			} else {
				contentView.findViewById(R.id.message).setVisibility(
						View.GONE);
			}
			if (!TextUtils.isEmpty(messageTip)) {
				messageTipView = ((TextView) contentView
						.findViewById(R.id.message_tip));
				messageTipView.setVisibility(View.VISIBLE);
				messageTipView.setTextColor(0xff00aeff);
				((TextView) contentView.findViewById(R.id.message_tip))
						.setText(messageTip);
			} else {
				contentView.findViewById(R.id.message_tip).setVisibility(
						View.GONE);
			}
		//dialog相关内容设置处理区域
			TextView positive_button = (TextView) contentView
					.findViewById(R.id.positive_btn);
			TextView Neutral_button = (TextView) contentView
					.findViewById(R.id.Neutral_btn);
			TextView negative_button = (TextView) contentView
					.findViewById(R.id.negative_btn);
			RelativeLayout layout_dialog_positive_button = (RelativeLayout) contentView
					.findViewById(R.id.layout_dialog_positive_btn);
			RelativeLayout layout_dialog_Neutral_button = (RelativeLayout) contentView
					.findViewById(R.id.layout_dialog_neutral_btn);
			RelativeLayout layout_dialog_negative_button = (RelativeLayout) contentView
					.findViewById(R.id.layout_dialog_negative_btn);
			CheckBox customCheckbox = (CheckBox) contentView
					.findViewById(R.id.custom_checkbox);

			// First pass only toggles visibility and clickability; a missing checkbox makes the
			// positive layout clickable again.
			if (checkBoxText != null) {
				customCheckbox.setVisibility(View.VISIBLE);
				if (checkBoxDisablesButton) {
					layout_dialog_positive_button.setClickable(false);
				}
			} else {
				customCheckbox.setVisibility(View.GONE);
				layout_dialog_positive_button.setClickable(true);
			}
			// Second pass sets the label and, when the flag is set, also disables the positive
			// layout, so it stays inert until CheckedChangeListener sees a check.
			if (checkBoxText != null) {
				customCheckbox.setVisibility(View.VISIBLE);
				customCheckbox.setText(checkBoxText);
				if (checkBoxDisablesButton) {
					layout_dialog_positive_button.setEnabled(false);
				}
				customCheckbox
						.setOnCheckedChangeListener(new CheckedChangeListener(
								this, layout_dialog_positive_button, positive_button));
			}
			// The click listener goes on the whole RelativeLayout, so taps anywhere in the button
			// area count, not only on its text.
			if (positiveText != null) {
				layout_dialog_positive_button.setVisibility(View.VISIBLE);
				positive_button.setText(positiveText);

				layout_dialog_positive_button
						.setOnClickListener(new PositiveLayoutClickListener(this, dialog));
			} else {
				layout_dialog_positive_button.setVisibility(View.GONE);
			}
			if (neutralText != null) {
				layout_dialog_Neutral_button.setVisibility(View.VISIBLE);
				Neutral_button.setText(neutralText);
				layout_dialog_Neutral_button
						.setOnClickListener(new NeutralButtonClickListener(this, dialog));
			} else {
				layout_dialog_Neutral_button.setVisibility(View.GONE);
			}
			if (negativeText != null) {
				layout_dialog_negative_button.setVisibility(View.VISIBLE);
				negative_button.setText(negativeText);
				layout_dialog_negative_button
						.setOnClickListener(new NegativeLayoutClickListener(this, dialog));
			} else {
				layout_dialog_negative_button.setVisibility(View.GONE);
			}

			// Gaps of AppContext.dpToPx(context, 14). With positive and negative set, positive
			// gets right padding and negative left padding. Neutral gets padding on both sides
			// only when all three buttons are set. Negative gets left padding whenever positive is
			// set.
			if(positiveText != null && negativeText != null) {
				layout_dialog_positive_button.setPadding(0,0, AppContext.dpToPx(context, 14), 0);
			}

			if(positiveText != null && neutralText != null && negativeText != null) {
				layout_dialog_Neutral_button.setPadding(AppContext.dpToPx(context,14),0,AppContext.dpToPx(context,14),0);
			}

			if(positiveText != null) {
				layout_dialog_negative_button.setPadding(AppContext.dpToPx(context,14),0,0,0);
			}

			//只有确定按钮时设置其背景样式
			if (positiveText != null && neutralText == null && negativeText == null) {
				layout_dialog_positive_button.setBackgroundResource(R.drawable.style_dialog_all);
			}
		} else {
			// This branch reads title, message and button texts from customView. It puts click
			// listeners on the text views rather than the layouts, and disables the positive
			// button for any checkbox whatever checkBoxDisablesButton says.
			dialog = new ThemedDialog(context, R.style.Dialog_General,
					ownerActivityFlag);
			dialog.setContentView(customView);
			dialog.setCancelable(cancelable);
			//Dialog设定外部不可取消
			dialog.setCanceledOnTouchOutside(false);
			View titleBarView = customView
					.findViewById(R.id.title_bar);
			TextView titleTextView = (TextView) customView.findViewById(R.id.title);
			if (title != null) {
				titleBarView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
			} else {
				titleBarView.setVisibility(View.GONE);
			}
			if (titleLeftAligned) {
				titleTextView.setGravity(Gravity.LEFT);
			}
			if (titleLineVisible) {
				contentView.findViewById(R.id.title_line).setVisibility(
						View.VISIBLE);
			} else {
				contentView.findViewById(R.id.title_line).setVisibility(
						View.GONE);
			}
		//dialog 的内容区域使用
			if (message != null) {
				messageView = ((TextView) customView
						.findViewById(R.id.message));
				messageView.setVisibility(View.VISIBLE);
				if (messageLeftAligned) {
					messageView.setGravity(Gravity.LEFT);
				}
				setMessageText(messageView);
			} else {
				customView.findViewById(R.id.message).setVisibility(
						View.GONE);
			}

			if (!TextUtils.isEmpty(messageTip)) {
				messageTipView = ((TextView) contentView
						.findViewById(R.id.message_tip));
				messageTipView.setVisibility(View.VISIBLE);
				messageTipView.setTextColor(0xff00aeff);
				((TextView) contentView.findViewById(R.id.message_tip))
						.setText(messageTip);
			} else {
				contentView.findViewById(R.id.message_tip).setVisibility(
						View.GONE);
			}
		//dialog相关内容设置处理区域
			TextView positive_button = (TextView) customView
					.findViewById(R.id.positive_btn);
			TextView Neutral_button = (TextView) customView
					.findViewById(R.id.Neutral_btn);
			TextView negative_button = (TextView) customView
					.findViewById(R.id.negative_btn);
			RelativeLayout layout_dialog_positive_button = (RelativeLayout) contentView
					.findViewById(R.id.layout_dialog_positive_btn);
			RelativeLayout layout_dialog_Neutral_button = (RelativeLayout) contentView
					.findViewById(R.id.layout_dialog_neutral_btn);
			RelativeLayout layout_dialog_negative_button = (RelativeLayout) contentView
					.findViewById(R.id.layout_dialog_negative_btn);
			CheckBox customCheckbox = (CheckBox) contentView
					.findViewById(R.id.custom_checkbox);
			if (checkBoxText != null) {
				customCheckbox.setVisibility(View.VISIBLE);
				layout_dialog_positive_button.setClickable(false);
			} else {
				customCheckbox.setVisibility(View.GONE);
				layout_dialog_positive_button.setClickable(true);
			}
			if (positiveText != null) {
				positive_button.setVisibility(View.VISIBLE);
				positive_button.setText(positiveText);
				positive_button
						.setOnClickListener(new PositiveButtonListener(this, dialog));
			} else {
				layout_dialog_positive_button.setVisibility(View.GONE);
			}
			if (checkBoxText != null) {
				layout_dialog_positive_button.setEnabled(false);
				positive_button
						.setTextColor(context.getResources().getColor(R.color.unable_dialog_button));
				customCheckbox.setVisibility(View.VISIBLE);
				customCheckbox.setText(checkBoxText);
				customCheckbox
						.setOnCheckedChangeListener(new ButtonEnableListener(this, positive_button, layout_dialog_positive_button));
			}
			if (neutralText != null) {
				Neutral_button.setVisibility(View.VISIBLE);
				Neutral_button.setText(neutralText);
				Neutral_button
						.setOnClickListener(new NeutralButtonListener(this, dialog));
			} else {
				layout_dialog_Neutral_button
						.setVisibility(View.GONE);
			}
			if (negativeText != null) {
				negative_button.setVisibility(View.VISIBLE);
				negative_button.setText(negativeText);
				negative_button
						.setOnClickListener(new NegativeLayoutClickListener(this, dialog));
			} else {
				layout_dialog_negative_button.setVisibility(View.GONE);
			}


			if(positiveText != null && negativeText != null) {
				layout_dialog_positive_button.setPadding(0,0,AppContext.dpToPx(context,14),0);

			}

			if(positiveText != null && neutralText != null && negativeText != null) {
				layout_dialog_Neutral_button.setPadding(AppContext.dpToPx(context,14),0,AppContext.dpToPx(context,14),0);
			}

			if(positiveText != null) {
				layout_dialog_negative_button.setPadding(AppContext.dpToPx(context,14),0,0,0);
			}

			//只有确定按钮时设置其背景样式
			if (positiveText != null && neutralText == null && negativeText == null) {
				// A lone positive button here uses style_dialog_middle instead of
				// style_dialog_all.
				layout_dialog_positive_button.setBackgroundResource(R.drawable.style_dialog_middle);
			}
		}

		// Showing is skipped for a non-Activity context or a finishing Activity; the dialog is
		// still returned, and the caller must show it then.
		if (((context instanceof Activity)
				&& !((Activity) context).isFinishing())) {
			dialog.show();
		}

		return dialog;
	}

}
