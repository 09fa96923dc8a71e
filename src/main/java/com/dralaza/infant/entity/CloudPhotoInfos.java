/*
 * Reply of MoccaApi.selectCloudalbum, nested three levels: result holds CloudPhotoInfo entries
 * with a year string, each holding Month entries, each listing Day entries. Pictures come as
 * PicDate lists, once per Day and once per Month in allPic.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudPhotoInfos extends BaseEntity{

	public List<CloudPhotoInfo> result;

	public static class CloudPhotoInfo implements Serializable{

		public String allCount;
		
		public String year;
		
		public ArrayList<Month> months;
	}
	
	public static class Month implements Serializable{
		
		public int monthCount;
		
		public String date;
		
		public String age;
		
		public String year;
		
		public ArrayList<Day> days;
		
		public ArrayList<PicDate> allPic;
	}
	
	public static class Day implements Serializable{
		
		public String month;
		
		public String age;
		
		public String id;
		
		public String pic;
		
		public ArrayList<PicDate> picDate;
	}
	
}
