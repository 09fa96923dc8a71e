/*
 * A relationship name paired with a sex code, both set by the constructor.
 */
package com.dralaza.infant.entity;

/**
 * 家人和宝宝的关系（爸爸、妈妈……），sex：0女，1男。
 */
public class Grade {
	public String name;
	public int sex;

	public Grade(String name, int sex) {
		this.name = name;
		this.sex = sex;
	}
}
