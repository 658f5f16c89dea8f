/*
 * Holds the current user's info plus three new-item counters starting at 0; the constructor
 * creates the user info.
 */
package com.priveria.entity;

import com.priveria.entity.info.UserInfo;

public class CurrentUser {
	
	public UserInfo mUserInfo = null;

	/**
	 * @category 各统计数
	 */
	//最新话题
	public int newThreadCounter = 0;
	//关注数
	public int newFollowingCounter = 0;
	//达人数
	public int newExpertCounter = 0;
	
	public CurrentUser() {
		mUserInfo = new UserInfo();
	}
	
	/**
	 * Returns false when mUserInfo has been set to null, otherwise delegates to it.
	 */
	public boolean isAdmin() {
		if (mUserInfo == null) {
			return false;
		}
		
		return mUserInfo.isAdmin();
	}
}
