package com.qihoo.jia.entity;

/**
 * 此接口用在分享的item中，对外必须提供图片类型的分享数据
 */
public interface ShareAble {

    /**
     * 对外必须提供该分享图片地址的方法
     */
    public String getPath();

}
