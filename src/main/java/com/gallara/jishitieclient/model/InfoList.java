/*
 * A list of UserInfo that treats two entries as the same when user name, group id, server ip and
 * student number are all equal.
 */
package com.gallara.jishitieclient.model;

import java.util.ArrayList;

public class InfoList extends ArrayList<UserInfo> {
	public InfoList() {

	}

	private static final long serialVersionUID = 1L;

	/**
	 * Any non-UserInfo argument throws ClassCastException, and a null argument or a null in any of
	 * the four compared fields throws NullPointerException.
	 */
	@Override
	public boolean contains(Object object) {
		UserInfo ui = (UserInfo) object;
		for (int i = 0; i < size(); i++) {
			if (ui.getUserName().equals(get(i).getUserName())
					&& ui.getGroupId().equals(get(i).getGroupId())
					&& ui.getServerIp().equals(
							get(i).getServerIp())
					&& ui.getStuNum().equals(get(i).getStuNum())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds only when no equal entry exists; add at an index and addAll are not overridden, so they
	 * skip this check.
	 */
	@Override
	public boolean add(UserInfo object) {
		if (contains(object)) {
			return false;
		} else {
			return super.add(object);
		}

	}

}
