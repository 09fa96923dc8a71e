/*
 * Reply whose result holds one BabyCourseInfo per day, giving its id, weekday, date, and morning
 * and afternoon course text.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一周的课程，每天一项。
 */
public class BabyCourseInfos extends BaseEntity {

	public ArrayList<BabyCourseInfo> result;

	public static class BabyCourseInfo implements Serializable {

		public String id;

		public int week;

		public long date;

		/** 上午的课程 */
		public String morning;

		/** 下午的课程 */
		public String afternoon;
	}
}
