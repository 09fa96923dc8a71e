/*
 * Reply holding the newest version number and its download address, for the update check.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class VersionInfos extends BaseEntity {

	public VersionInfo result;

	public static class VersionInfo implements Serializable {

		/** 最新版本号，与versionCode比较 */
		public int num;

		/** 新版本下载地址 */
		public String downUrl;
	}
}
