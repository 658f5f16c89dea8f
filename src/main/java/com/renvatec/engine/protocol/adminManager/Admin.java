/*
 * Holds a user's admin permissions as four string flags, each tested against "1" ignoring case.
 * Operation gives the matching operation names for admin requests.
 */
package com.renvatec.engine.protocol.adminManager;

public class Admin {
	
	/**
	 * The four checks compare against this shared value, so reassigning it changes all of them at
	 * once.
	 */
	public static String TRUE = "1";
	
	public String deletethread = "";
	public String deletepost = "";
	public String lockuser = "";
	public String sorttype = "";

	
	public boolean isCanDelThread() {
		// Only "1" gives true; "", "0" or any other text gives false. The flag field must not be
		// null.
		return deletethread.equalsIgnoreCase(TRUE);
	}

	public boolean isCanDelPost() {
		return deletepost.equalsIgnoreCase(TRUE);
	}

	public boolean isCanLockUser() {
		return lockuser.equalsIgnoreCase(TRUE);
	}

	public boolean isCanSortType() {
		return sorttype.equalsIgnoreCase(TRUE);
	}

	
	/**
	 * These values match the flag field names, so an operation name and its permission flag use
	 * the same word.
	 */
	static public class Operation {
		// 接口参数常量
		/*删帖*/
		public static final String ADMIN_OPERATION_DELTHREAD = "deletethread";
		/*删除回复*/
		public static final String ADMIN_OPERATION_DELPOST = "deletepost";
		/*锁定用户*/
		public static final String ADMIN_OPERATION_LOCKUSER = "lockuser";
		/*转移帖子分类*/
		public static final String ADMIN_OPERATION_SORTTYPE = "sorttype";
	}

	static public class Param {
	}
	
}
