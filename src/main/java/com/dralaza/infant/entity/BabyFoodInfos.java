/*
 * Reply of MoccaApi.selectRecipes: result lists BabyFoodInfo entries, each with an int week, a
 * long date, meal texts and several picture strings; BabyFoodInfo is a non-static inner class.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyFoodInfos extends BaseEntity{

	public ArrayList<BabyFoodInfo> result;

	public class BabyFoodInfo implements Serializable{

		public String id;
		
		public int week;
		
		public String morning;
		
		public String lunch;
		
		public String dinner;
		
		public String mpic;
		
		public String lpic;
		
		public String dpic;
		
		public String mmpic;
		
		public String lmpic;
		
		public long date;
		
		public String morningMeal;
		
		public String lunchMeal;
	}


}
