package com.dralaza.infant.entity;

import java.io.Serializable;

public class HomeWorkDetailInfos extends BaseEntity{

	public HomeWorkDetailInfo result;

	public static class HomeWorkDetailInfo implements Serializable{

		public String teacherName;
		
		public String workContent;
		
		public int type;
		
		public String workType;
		
		public long date;
		
	}
}
