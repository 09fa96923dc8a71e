/*
 * Reply of MoccaApi.selectSignChild: result lists SignInfo records, and SignInfoResultInfos also
 * uses the static SignInfo as its single result. reacordid is the string that upRecepconfir takes.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SignInfos extends BaseEntity{

	public ArrayList<SignInfo> result;

	public static class SignInfo implements Serializable{

		public String reacordid;
		
		public long outtime;
		
		public String upicture;
		
		public long reacord_date;
		
		public int signType;
		
		public String cpicture;
		
		public String picture;
		
		public String childName;
		
		public String teacherphone;
		
		public String userName;
		
		public String msgcontent;
		
	}

}
