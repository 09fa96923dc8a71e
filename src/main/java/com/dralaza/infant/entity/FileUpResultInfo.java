/*
 * Reply of MoccaApi.fileup, carrying a result string and an oldFilePath string.
 */
package com.dralaza.infant.entity;

public class FileUpResultInfo extends BaseEntity{

	public String result;
	
	public String oldFilePath;
	
}
