/*
 * Reply of MoccaApi.selectHomeWork: result lists HomeWorkInfo items with an int id, string school
 * and class ids, an int type and a long date.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeWorkInfos extends BaseEntity{

	public ArrayList<HomeWorkInfo> result;

	public class HomeWorkInfo implements Serializable{

		public int id;
		
		public String school_id;
		
		public String class_id;
		
		public String teacherName;
		
		public String worktext;
		
		public String workContent;
		
		public int type;
		
		public String workType;
		
		public long date;
		
	}
}
