/*
 * Keeps the current user and a list of users together as one serializable object. The first
 * GetInstance call loads it from the file UserInfoUtil reads, or creates it empty if that fails.
 */
package com.gallara.jishitieclient.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserIfoManager implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo CurrentUser;

	private InfoList UserList ;
	
	public static UserIfoManager Userinfomanager = null;

	public static UserIfoManager GetInstance() {
		// Later calls return the cached instance without reading the file again; an empty or
		// failed read falls back to a fresh manager.
		if (null == Userinfomanager) {
			Userinfomanager = UserInfoUtil.getObject();// 从文件中取得当前登陆用户
			if (Userinfomanager == null) {
				Userinfomanager = new UserIfoManager();
			}
		}
		return Userinfomanager;
	}

	/**
	 * @return the currentUser
	 */
	public UserInfo getCurrentUser() {
		return CurrentUser;
	}

	/**
	 * @param currentUser
	 *            the currentUser to set
	 */
	public void setCurrentUser(UserInfo currentUser) {
		CurrentUser = currentUser;
	}
	
	public ArrayList<UserInfo> getUserList() {
		// The list is created on first access, so this getter never returns null, even after
		// setUserList(null).
		if(UserList == null){
			UserList = new InfoList();
		}
		return UserList;
	}

	public void setUserList(InfoList userList) {
		UserList = userList;
	}

}
