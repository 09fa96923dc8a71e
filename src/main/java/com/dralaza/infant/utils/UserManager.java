/*
 * Single shared holder for the logged-in user, the selected child and the user's own family entry.
 * The values live only in memory and are empty again after the process restarts. Setting the user
 * to null does not clear the child or the family entry.
 */
package com.dralaza.infant.utils;

import com.dralaza.infant.entity.ChildrensInfos;
import com.dralaza.infant.entity.ParentInfos;
import com.dralaza.infant.entity.UserEntity;

/**
 * 当前登录的用户、当前宝宝和家庭中的自己，只保存在内存中。
 */
public class UserManager {

	private static final UserManager sIns = new UserManager();

	private UserEntity.UserInfo userInfo;

	private ChildrensInfos.ChildrenInfo childrenInfo;

	private ParentInfos.ParentInfo parentInfo;

	public static UserManager get() {
		return sIns;
	}

	public boolean isLogged() {
		return userInfo != null;
	}

	public UserEntity.UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo null表示退出登录
	 */
	public void setUserInfo(UserEntity.UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public ChildrensInfos.ChildrenInfo getChildrenInfo() {
		return childrenInfo;
	}

	public void setChildrenInfo(ChildrensInfos.ChildrenInfo childrenInfo) {
		this.childrenInfo = childrenInfo;
	}

	public ParentInfos.ParentInfo getParentInfo() {
		return parentInfo;
	}

	public void setParentInfo(ParentInfos.ParentInfo parentInfo) {
		this.parentInfo = parentInfo;
	}

	/**
	 * 宝宝是否由当前用户创建（addtype为2的是被家人添加进来的）。
	 */
	public boolean isMyBaby() {
		// Any addtype other than 2 counts as the user's own child. A user must be logged in first,
		// because userInfo is read without a null check.
		return userInfo.addtype != 2;
	}
}
