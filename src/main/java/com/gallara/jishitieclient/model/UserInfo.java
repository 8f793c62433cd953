/*
 * Holds four strings fixed at construction, read through getters only. Being Serializable, it can
 * be stored as a whole and read back.
 */
package com.gallara.jishitieclient.model;

import java.io.Serializable;

/**
 * One signed-in user, as UserIfoManager saves it.
 */
public class UserInfo implements Serializable {

	/**
	 * A fixed id keeps saved copies readable after recompiling while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String groupId;
	private String serverIp;
	private String stuNum;

	public UserInfo(String userName, String groupId, String serverIp, String stuNum) {
		this.userName = userName;
		this.groupId = groupId;
		this.serverIp = serverIp;
		this.stuNum = stuNum;
	}

	public String getUserName() {
		return userName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getServerIp() {
		return serverIp;
	}

	public String getStuNum() {
		return stuNum;
	}
}
