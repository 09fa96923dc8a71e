/*
 * Reply carrying one homework item: its id, teacher name, text, HTML content, read flag, work type
 * and a date value.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class HomeWorkDetailInfos extends BaseEntity {

	public HomeWorkDetailInfo result;

	public static class HomeWorkDetailInfo implements Serializable {

		public int id;

		public String teacherName;

		public String worktext;

		/** 作业内容，html */
		public String workContent;

		/** 1为已读 */
		public int type;

		public String workType;

		public long date;
	}
}
