/*
 * Tabs, each pairing a drawable resource id with a title and a page number; the first six
 * constants use page 0 and the last three use page 1.
 */
package com.dralaza.infant.entity;

import com.dralaza.infant.R;

public enum TabType{
	
	TONGZHIHUODONG(R.drawable.img_tongzhihuodong,"通知活动",0),
	QINZIZUOYE(R.drawable.img_qinzizuoye,"亲子作业",0),
	CHENGZHANGDANGAN(R.drawable.img_chengzhangdangan,"成长档案",0),
	BAOBAOSHIPIN(R.drawable.img_baobaoshipin,"宝宝视频",0),
	BAOBAOKECHENG(R.drawable.img_baobaokecheng,"宝宝课程",0),
	MEIRIQIANDAO(R.drawable.img_meiriqiandao,"每日签到",0),
	BAOBAOSHIPU(R.drawable.img_baobaoshipu,"宝宝食谱",1),
	XIAOYUANXINWEN(R.drawable.img_xiaoyuanxinwen,"校园新闻",1),
	XUEXIAOJIANJIE(R.drawable.img_xuexiaojianjie,"学校简介",1);
	
	public int icon;
	
	public String title;
	
	public int page;
	
	/**
	 * Runs once per constant when the enum initialises, and declaration order gives the ordinals.
	 */
	TabType(int icon,String title,int page){
		
		this.icon = icon;
		this.title = title;
		this.page = page;
	}
}
