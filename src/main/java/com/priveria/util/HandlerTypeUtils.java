/*
 * Integer codes that tell the kinds of messages apart, from data loading and refresh to login,
 * uploads and admin results, so a receiver can switch on them. The values run from 1 to 32, with
 * -1 for the load failure, and no two constants share a value. The FL group repeats some PRIVERIA
 * names, such as UPDATE and REFRESH, under different numbers, so a receiver must compare against
 * the exact constant a sender used.
 */
package com.priveria.util;

/**
 * 记录Android Handler Massage Type
 */
public class HandlerTypeUtils {
			
	/**
	 * Success and failure of a load are paired as 1 and -1.
	 */
	public static final int PRIVERIA_HANDLER_TYPE_LOAD_DATA_SUCCESS=1;
	
	public static final int PRIVERIA_HANDLER_TYPE_LOAD_DATA_FAIL=-1;
	
	public static final int PRIVERIA_HANDLER_TYPE_REFRESH=2;
	
	public static final int PRIVERIA_HANDLER_TYPE_LOAD_DATA=3;
	
	public static final int PRIVERIA_HANDLER_TYPE_UPDATE=4;
	
	public static final int PRIVERIA_HANDLER_TYPE_DOWNLOAD=5;

	public static final int PRIVERIA_HANDLER_TYPE_VERSION_UPDATE=6;
	
	public static final int PRIVERIA_HANDLER_TYPE_MEMBER_SHOW=7;
	
	public static final int PRIVERIA_HANDLER_TYPE_MESSAGE_COMMIT=8;
	
	public static final int PRIVERIA_HANDLER_TYPE_QUESTION_DETAIL=9;
	
	public static final int PRIVERIA_HANDLER_TYPE_QUESTION_ATTENTION=10;
	
	public static final int PRIVERIA_HANDLER_TYPE_QUESTION_CANCEL_ATTENTION=11;
	
	public static final int PRIVERIA_HANDLER_TYPE_QUESTION_SEARCH=12;
	
	public static final int PRIVERIA_HANDLER_TYPE_QUESTION_SEARCH_EMPTY=13;
	
	public static final int PRIVERIA_HANDLER_TYPE_QUESTION_SEARCH_HOT_KEY=14;
	
	public static final int PRIVERIA_HANDLER_TYPE_USERINFO_EDIT=15;
	
	public static final int PRIVERIA_HANDLER_TYPE_ATTACH_UPLOAD=16;
	
	public static final int PRIVERIA_HANDLER_TYPE_REGISTER_SUCESS=17;
	
	public static final int PRIVERIA_HANDLER_TYPE_LOGIN_SUCESS=18;
	
	public static final int PRIVERIA_HANDLER_TYPE_MANAGE_PASS_SUCESS=19;
	
	public static final int PRIVERIA_HANDLER_TYPE_GET_ACCOUNTS_SUCESS=20;

	public static final int PRIVERIA_HANDLER_TYPE_GET_NOTICE_MESSAGE=21;
    /**没有列表数据*/
    public static final int PRIVERIA_HANDLER_NO_LIST_TIEM=22;
	
	/**
	 * The FL codes continue the same number range, so they must not reuse any PRIVERIA or WJBD
	 * value.
	 */
	public static final int FL_HANDLER_TYPE_UPDATE = 23;
	
	public static final int FL_HANDLER_TYPE_REFRESH = 24;
	
	public static final int FL_HANDLER_TYPE_LOAD_DATA = 25;
	
	public static final int FL_HANDLER_TYPE_LOAD_DATA_SUCCESS = 26;
	
	public static final int FL_HANDLER_TYPE_LOAD_DATA_OVER = 27;
	
	/**
	 * A PRIVERIA code placed after the FL block takes the next free number, 28, rather than
	 * joining the lower range.
	 */
	public static final int PRIVERIA_HANDLER_TYPE_THUMB_CREAT_COMPLETE = 28;
	
	/**
	 * The WJBD codes take 29 to 32 at the end of the shared range.
	 */
	public static final int WJBD_ADMIN_MANAGER_SUCCESS = 29;
	
	public static final int WJBD_INSTALL = 30;
	
	public static final int WJBD_ACTIVITY_MSG_SUCCESS = 31;

	public static final int WJBD_ACTIVITY_MSG_ERROR = 32;
}
