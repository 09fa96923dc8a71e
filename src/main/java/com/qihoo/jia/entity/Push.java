/*
 * Data received from a push, extending Head with a type code, text, sender details, a nested
 * PushValues payload and a Server.
 */
package com.qihoo.jia.entity;

/**
 * 推送接收的数据
 */
public class Push extends Head {

	private static final long serialVersionUID = 1443054462060846797L;

	public int type;
	public String title;
	public String qid;
	public PushValues value;
	public Server master;

	public String username;
	public String model;
	public String brand;
	public int alarm;
	public long createtime;
	public String msg;

	public int extraValue;
	public long messageId;

	public interface Type {
		int TYPE_CMDRST = 4;
	}
}
