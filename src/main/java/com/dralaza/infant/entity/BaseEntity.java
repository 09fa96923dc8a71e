/*
 * Status and message fields that every reply entity here inherits.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

/**
 * 服务器返回的外层结构{status, msg, result}，status为1表示成功。
 */
public class BaseEntity implements Serializable {

	public int status;

	public String msg;
}
