/*
 * Reply of MoccaApi.selectNotice: result lists one page of NoticeInfo summaries. msgid is an int,
 * the same type that selectNoticeDel and registRation take for the notice id.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeInfos extends BaseEntity{

	public ArrayList<NoticeInfo> result;

	public class NoticeInfo implements Serializable{
		
		public int msgid;
		
		/**
		 * starttime and endtime are longs, matching the long starttime and endtime parameters of
		 * registRation.
		 */
		public long starttime;
		
		public long createdate;
		
		public String msgcontent;
		
		public int type;
		
		public String msgpicture;
		
		public String msgtitle;
		
		public String msgtext;
		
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

		public int registChild;
		
		public String childcount;
		
		public String schoolid;

		public String contractperson;

	}

}
