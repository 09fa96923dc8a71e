package com.qihoo.jia.entity;

/**
 * 在扩展摄像机相关类及二级列表类时的约束
 */
public interface CameraType {
}
