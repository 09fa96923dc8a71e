/*
 * Reply of MoccaApi.selectGrowthRecord: result lists GrowthRecordInfo posts, each embedding its
 * praise entries, comment entries and PicDate pictures. PraiseDate and CommentDate are static
 * nested classes that PraiseDateInfos and CommentDateInfos also use as their single result, so
 * changing their fields changes those replies too.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrowthRecordInfos extends BaseEntity{

	public List<GrowthRecordInfo> result;

	public static class GrowthRecordInfo implements Serializable{

		public String id;
		
		public String content;
		
    	public long releasedate;
    	
    	public String fname;
    	
    	public String flogo;
    	
    	public String address;
    	
    	public int uid;
    	
    	public String height;
    	
    	public String weight;
    	
    	public int isPraise;
    	
    	public ArrayList<PraiseDate> praiseDate;
    	
    	public ArrayList<CommentDate> commentDate;
    	
    	public String meterdate;
    	
    	public ArrayList<PicDate> picDate;
	}
	
	public static class PraiseDate implements Serializable{
    	
		public int uid;
    	
		public String uname;
		
		public String id;
		
	}
	
	public static class CommentDate implements Serializable{
		
		public String id;
		
		public String uname;
		
		public String comment;
		
	}

}
