/*
 * Square view group that places a centre child in the middle and spreads the menu items evenly
 * around a circle. setMenuItemIconsAndTexts replaces every child except the centre with new items.
 * onMeasure sizes the square and each child by fixed ratios. onLayout places the items starting at
 * the top and going clockwise. setOnMenuItemClickListener must be called after the centre child
 * exists, because the centre's click listener is attached at that moment.
 */
package com.dralaza.infant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆形菜单：中间是id为id_circle_menu_item_center的子控件，菜单项从正上方开始顺时针均匀排在一圈上。
 * 菜单项的图标可以是图片资源id、图片地址，或0（空位，不显示也不能点）。
 */
public class CircleMenuLayout extends ViewGroup {

	/**
	 * 菜单项的直径占整个控件边长的比例
	 */
	private static final float ITEM_RATIO = 1 / 4.5f;
	/**
	 * 中间控件的直径占整个控件边长的比例
	 */
	private static final float CENTER_RATIO = 1 / 2.6f;

	private OnMenuItemClickListener mOnMenuItemClickListener;

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.mOnMenuItemClickListener = listener;
		// The centre view is looked up only here, so a centre child added later gets no click
		// listener.
		View center = findViewById(R.id.id_circle_menu_item_center);
		if (center != null) {
			center.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnMenuItemClickListener.itemCenterClick(v);
				}
			});
		}
	}

	/**
	 * 重新生成所有菜单项
	 */
	public void setMenuItemIconsAndTexts(Object[] icons, String[] texts) {
		// Walks backwards so that removing a child does not shift the indices still to be visited.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				removeViewAt(i);
			}
		}
		// texts must have at least as many entries as icons, because it is indexed with the same
		// i.
		for (int i = 0; i < icons.length; i++) {
			final int pos = i;
			View item = inflate(getContext(), R.layout.circle_menu_item, null);
			ImageView image = (ImageView) item.findViewById(R.id.id_circle_menu_item_image);
			TextView text = (TextView) item.findViewById(R.id.id_circle_menu_item_text);
			text.setText(texts[i]);
			Object icon = icons[i];
			// A String icon is loaded as an image address with the parent-avatar options. An
			// Integer icon is set as a drawable resource.
			if (icon instanceof String) {
				ImageLoader.getInstance().displayImage((String) icon, image, Constants.sParentDisplayImageOptions);
			} else if (icon instanceof Integer && (Integer) icon != 0) {
				image.setImageResource((Integer) icon);
			} else {
				// Any other icon (0, null or another type) leaves an invisible slot that still
				// counts as a place on the circle, so the other items keep their angles.
				item.setVisibility(INVISIBLE);
			}
			// Hidden slots get no click listener. Visible items report pos, their index in icons,
			// which counts hidden slots too.
			if (item.getVisibility() == VISIBLE) {
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.itemClick(v, pos);
						}
					}
				});
			}
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// When the height is unconstrained or zero, the square follows the width. Otherwise it
		// takes the shorter side: width 900 and height 600 give 600×600.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0 ? width : Math.min(width, height);
		setMeasuredDimension(size, size);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float ratio = child.getId() == R.id.id_circle_menu_item_center ? CENTER_RATIO : ITEM_RATIO;
			// With size 900, each item is measured at (int)(900 / 4.5) = 200 px square and the
			// centre at (int)(900 / 2.6) = 346 px.
			int spec = MeasureSpec.makeMeasureSpec((int) (size * ratio), MeasureSpec.EXACTLY);
			child.measure(spec, spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = getMeasuredWidth();
		int items = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) {
				items++;
			}
		}
		// This radius keeps items just inside the edge. For size 900 it is 450 − 100 = 350, so an
		// item's outer edge touches the border.
		float radius = size / 2f - size * ITEM_RATIO / 2f;
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			float cx = size / 2f;
			float cy = size / 2f;
			if (child.getId() != R.id.id_circle_menu_item_center) {
				// The first angle is −90°, straight up, because screen y grows downward. Each step
				// adds 360 / items degrees: with 4 items the angles are −90, 0, 90 and 180, i.e.
				// top, right, bottom and left.
				double angle = Math.toRadians(-90 + 360d * index / items);
				cx += radius * Math.cos(angle);
				cy += radius * Math.sin(angle);
				index++;
			}
			// Centres each child on its point, using the measured width for both sides because
			// children were measured square.
			int left = (int) (cx - w / 2f);
			int top = (int) (cy - w / 2f);
			child.layout(left, top, left + w, top + w);
		}
	}
}
