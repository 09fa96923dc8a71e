/*
 * Reply of MoccaApi.selectFamilyDetail: one ParentDetailInfo in result, plus delstatus, gzstatus,
 * expireType and expireTime at the top level.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class ParentDetailInfos extends BaseEntity{

	public int delstatus;
	
	public int gzstatus;

	public int expireType;
	
	public int expireTime;
	
	public ParentDetailInfo result;

	public class ParentDetailInfo implements Serializable{

		public String id;

		public String relationship;

		public String phone;

		public String pid;

		public String picture;

		public int addtype;

		public String datatime;

		public String cid;

		public String called;

		public String lastLoginTime;
		
		public String statusTime;
		
		public String tuiId;
		
		public int sex;
		
		public String password;
		
		public String status;
		
		public String name;
		
		/**
		 * delstatus and gzstatus also exist on the outer ParentDetailInfos; the two pairs are
		 * separate fields and may hold different values.
		 */
		public int delstatus;
		
		public int gzstatus;
	}

}
