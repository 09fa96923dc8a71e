/*
 * Integer tags telling where a share was started, from 0 for other screens up to 11.
 */
package com.qihoo.jia.entity;

/**
 * 社交微信分享类型标记
 */
public class SocialShareType {

    /**
     * 其他界面中的ICON分享
     */
    public static final int TYPE_OTHERS = 0;

    /**
     * 直播主持人头像点击后，跳出分享窗口
     */
    public static final int TYPE_LIVE_HOST = 1;

    /**
     * 安全分享，代表分享的是防御界面标题上的分享按钮
     */
    public static final int TYPE_SAFE = 2;

    /**
     * 启动黑屏界面中的分享
     */
    public static final int TYPE_SPLASH = 3;

    /**
     * 直播听众头像点击后，跳出分享窗口
     */
    public static final int TYPE_LIVE_AUDIENCE = 4;

    /**
     * 录像播放界面
     */
    public static final int TYPE_RECORD = 5;

    /**
     * 播放界面的ICON分享（扫描摄像机得到）
     */
    public static final int TYPE_MY_CAMERA = 6;

    /**
     * 播放界面的标题分享，也就是截屏的分享
     */
    public static final int TYPE_SCREENSHOTS = 7;

    /**
     * 精彩瞬间界面中，右上角分享按钮的分享
     */
    public static final int TYPE_FORESHOW = 8;

    /**
     * 发现界面滤镜视频分享
     */
    public static final int TYPE_VIDEO = 9;

    /**
     * Holds the same value 9 as TYPE_VIDEO, so a stored 9 compares equal to both tags and they
     * cannot be told apart.
     */
    public static final int TYPE_FILTER_MOVIE = 9;
    /**
     * The filter tags go on from 9: 10 for news and 11 for origin.
     */
    public static final int TYPE_FILTER_NEWS = 10;
    public static final int TYPE_FILTER_ORIGIN = 11;
}
