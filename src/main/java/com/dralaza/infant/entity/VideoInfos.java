/*
 * Reply of MoccaApi.selectVideo: result lists VideoInfo entries, each with a videokey (the
 * argument that logincamera takes) and start and end dates kept as strings.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfos extends BaseEntity {
	public ArrayList<VideoInfo> result;

	public class VideoInfo implements Serializable{

		public String caid;
		
		public String cavid;
		
		public String classid;
		
		public String classname;
		
		public String videoAddress;

		public String videokey;

		public String startdate;

		public String enddate;

		public String week;
		
		public String type;
	}
}
