/*
 * Reply of MoccaApi.logincamera, carrying sn, usid, sntoken and pushKey strings.
 */
package com.dralaza.infant.entity;

public class CameraLoginInfos extends BaseEntity{

	public String sn;
	
	public String usid;
	
	public String sntoken;
	
	public String pushKey;
	
	
	
	
}
