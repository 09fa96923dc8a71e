/*
 * Reply whose result carries only the school's telephone number.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class SchoolDetailInfos extends BaseEntity {

	public SchoolDetailInfo result;

	public static class SchoolDetailInfo implements Serializable {

		/** 学校电话 */
		public String telphone;
	}
}
