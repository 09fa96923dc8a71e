/*
 * State of a sound command file: download state, md5, url, key and query flag.
 */
package com.qihoo.jia.entity;

public class SoundCmdInfo {
	public int state = 4; // 0是未下载，1是下载中，2是下载暂停，3下载完成，4是列表里没有
	public String md5 = "";
	public String url = "";
	public long key = 0;
	public int isquery = 0;// 查询命令以后才修改这个参数
}
