/*
 * Reply of MoccaApi.login and register: result is one UserInfo with the user's int id, name,
 * phone, picture and type flags.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class UserEntity extends BaseEntity{

	public UserInfo result;
	
	public class UserInfo implements Serializable{

		public int id;

		public String realname;

		public String phone;

		public String pic;

		public int addtype;
		
		public String stationPhone;
		
		public int tsyType;
	}
}
