/*
 * Reply listing a camera's weekly open windows, each given as weekday, start and end strings.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 摄像头每周的开放时间。
 */
public class OpenTimeInfos extends BaseEntity {

	public ArrayList<OpenTimeInfo> result;

	public static class OpenTimeInfo implements Serializable {

		public String week;

		public String startdate;

		public String enddate;
	}
}
