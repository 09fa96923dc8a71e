/*
 * Reply of MoccaApi.selectNoticeDel: result is one NoticeDetailInfo. It shares most fields with
 * NoticeInfos.NoticeInfo, lacks msgtext, and adds applystatus and a childArr list. msgid and
 * registChild are Strings here but ints in NoticeInfo, so values must be converted when moved
 * between them.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeDetailInfos extends BaseEntity{

	public NoticeDetailInfo result;

	public class NoticeDetailInfo implements Serializable{
		
		public String msgid;
		
		public long starttime;
		
		public long createdate;
		
		public String msgcontent;
		
		public int type;
		
		public String msgpicture;
		
		public String msgtitle;
		
		public int typecode;

		public long endtime;
		
		public String sendcode;
		
		public String phone;

		public String sendusername;
		
		public int userid;
		
		public String isdel;
		
		public String familycount;

		public int status;
		
		public String isp;

		public String registChild;
		
		public int applystatus;
		
		public String childcount;
		
		public String schoolid;

		public String contractperson;
		
		/**
		 * Each ChildArr repeats the msgid of its notice next to its own id, childid and uid
		 * strings.
		 */
		public ArrayList<ChildArr> childArr;
		
	}
	
	public static class ChildArr implements Serializable{
		
		public String msgid;
		
		public String id;
		
		public String childname;
		
		public String childid;
		
		public String uid;
		
	}

}
