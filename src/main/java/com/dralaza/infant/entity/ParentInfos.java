/*
 * Reply listing family members, each with an id, a form of address, a picture and a sex code.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.List;

public class ParentInfos extends BaseEntity {

	public List<ParentInfo> result;

	public static class ParentInfo implements Serializable {

		public String id;

		public String called;

		public String picture;

		public int sex;
	}
}
