package com.qihoo.jia.entity;

/**
 * 时间段
 */
public class Record {

    //起始时间
    public long from;
    //终止时间
    public long to;
}
