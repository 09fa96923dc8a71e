/*
 * Reply listing the user's children, each entry holding an id, name, age and picture string.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildrensInfos extends BaseEntity {

	public ArrayList<ChildrenInfo> result;

	public static class ChildrenInfo implements Serializable {

		public String id;

		public String cname;

		public String cage;

		public String cpicture;
	}
}
