/*
 * Holds shared UI settings: image-loading options for avatars and list thumbnails, and a
 * seven-colour palette that is cycled by position. It also maps a 1-7 week number to a weekday
 * name and builds the fixed list of family relations. Each getGrades call builds a new list, so a
 * caller may change its copy without affecting other callers.
 */
package com.dralaza.infant.utils;

import android.graphics.Bitmap;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.Grade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示参数、家人关系列表、配色和星期的名字。
 */
public class Constants {

	/**
	 * 家人头像
	 */
	public static DisplayImageOptions sParentDisplayImageOptions = avatarOptions(R.drawable.img_man_logo);

	/**
	 * 宝宝头像
	 */
	public static DisplayImageOptions sChildrenDisplayImageOptions = avatarOptions(R.drawable.img_children_logo);

	/**
	 * 列表中的小图
	 */
	public static DisplayImageOptions sSmallSizeDisplayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.image_default)
			.showImageForEmptyUri(R.color.image_default)
			.showImageOnFail(R.color.image_default)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	/**
	 * Shows the given placeholder while loading, for an empty address and on failure, and caches
	 * in memory and on disk. Unlike the thumbnail options, it keeps the loader's default scaling
	 * and bitmap format.
	 */
	private static DisplayImageOptions avatarOptions(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	/**
	 * 一周七天的底色，也是列表头像的底色。
	 */
	public static int[] colors = {R.color.week_color_1, R.color.week_color_2, R.color.week_color_3, R.color.week_color_4,
			R.color.week_color_5, R.color.week_color_6, R.color.week_color_7};

	public static int getColorForPosition(int position) {
		// Wraps the position around the seven colours: position 9 gives 9 % 7 = 2, the third
		// colour. The position must not be negative, or the index is negative.
		return colors[position % colors.length];
	}

	private static final String[] WEEKS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	/**
	 * @param week 1-7，1为星期一
	 */
	public static String parseWeek(int week) {
		// Shifts the number so that 1 maps to index 0: week 1 gives (1 + 6) % 7 = 0, and week 7
		// gives 13 % 7 = 6, the last name. Week 0 also lands on index 6.
		return WEEKS[(week + 6) % 7];
	}

	public static List<Grade> getGrades() {
		List<Grade> grades = new ArrayList<Grade>();
		grades.add(new Grade("爸爸", 1));
		grades.add(new Grade("妈妈", 0));
		grades.add(new Grade("爷爷", 1));
		grades.add(new Grade("奶奶", 0));
		grades.add(new Grade("外公", 1));
		grades.add(new Grade("外婆", 0));
		grades.add(new Grade("叔叔", 1));
		grades.add(new Grade("阿姨", 0));
		return grades;
	}
}
