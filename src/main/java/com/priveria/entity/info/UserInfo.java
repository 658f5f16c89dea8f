/*
 * Serializable user profile that keeps its counters and flags as strings, alongside a
 * certification list, a privilege set and an optional Admin. Its helpers derive booleans and
 * display text from these fields. Sign-in comes from isSignin, admin status from whether mAdmin is
 * set, and certification text from the list's first entry only.
 */
package com.priveria.entity.info;

import com.renvatec.engine.protocol.adminManager.Admin;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String uuid = "1";
	public String nickname = "";
	public String userface = "";
	public String gender = "";
	public String threadCounter = "0";
	public String followingCounter = "0";
	public String postThreadCounter = "0";
	public String expertCounter = "0";
	public String point = "0";
	public String rank = "0";
	public String grade = "0";
	public String promptInfo = "";
	public String phoneMode = "";
	public String systemVersion = "";
	public String crown = "";
	public String isSignin = "";
	public int mGradeResId; //等级
	public ArrayList<UserCertificationInfo> mCertifications = new ArrayList<UserCertificationInfo>();//只显示用户认证 第一条
	public String continuesdays = "";//连续签到天数
	public String superType = "";//等级：0-普通用户；1-万机综合管理员；2-频道版主
	public UserPrivilege mUserPrivilege = new UserPrivilege();
	public Admin mAdmin; //频道版主
	
	public boolean isSignIn() {//是否需要签到
		// Only the exact string "1" yields true, so the empty default yields false.
		return (isSignin.equals("1")) ? true : false;
	}
	
	public boolean isAdmin() {//是否是管理员
		// Any non-null Admin counts, whatever its contents.
		return (null == mAdmin) ? false : true;
	}
	
	
	//小认证
	public String getShowCertification() {
		// An empty list gives "", otherwise the small text of entry 0; entries after the first are
		// never shown.
		return (mCertifications.isEmpty()) ? "" : mCertifications.get(0).mCertificationSmall;
	}
	
	//大认证
	public String getShowCertificationBig() {
		return (mCertifications.isEmpty()) ? "" : mCertifications.get(0).mCertificationBig;
	}
}
