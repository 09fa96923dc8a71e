/*
 * Picture entry shared by growth records and the cloud album, with int width and height.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class PicDate implements Serializable{

	public String id;
	
	public String pic;
	
	public int picwidth;
	
	public int picheight;
	
}
