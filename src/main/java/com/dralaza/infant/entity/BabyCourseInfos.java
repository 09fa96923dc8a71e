package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyCourseInfos extends BaseEntity{

	public ArrayList<BabyCourseInfo> result;

	public class BabyCourseInfo implements Serializable{

		public String id;
		
		public int week;
		
		public String morning;
		
		public String afternoon;
		
		public String mpic;
		
		public String apic;
		
		public long date;
	}


}
