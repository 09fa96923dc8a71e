/*
 * Reply of MoccaApi.selectOperationLog: result lists MessageInfo entries, each nesting one
 * OperationDateInfos record with its own id, msgcontent, sex, picture and createdate.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageInfos extends BaseEntity{

	public ArrayList<MessageInfo> result;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing MessageInfos object.
	 */
	public class MessageInfo implements Serializable{

		public String id;
		
		public int sex;
		
		public String msgname;
		
		public int msgtype;
		
		public String picture;
		
		public long createdate;
		
		public OperationDateInfos OperationDate;
		
	}
	
	public static class OperationDateInfos implements Serializable{
		
		public String id;
		
		public String userid;
		
		public String mid;
		
		public String msgcontent;
		
		public long createdate;
		
		public int sex;
		
		public String picture;
	}
}
