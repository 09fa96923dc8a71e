/*
 * Reply of MoccaApi.getNearByDatas. It is the one reply class here that does not extend
 * BaseEntity: it has its own int resultcode, and its places sit one level deeper, in result.data.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NearByInfos implements Serializable{

	public int resultcode;
	
	public Result result;
	
	public static class Result implements Serializable{
		
		public ArrayList<NearByInfo> data;
	}
	
	public static class NearByInfo implements Serializable{
		
		public String id;
		
		public String title;
		
		public String tags;
		
		public String tag;
		
		/**
		 * Coordinates are kept as strings.
		 */
		public String lng;
		
		public String lat;
		
		public String address;
		
		public String province;
		
		public String city;
	}
}
