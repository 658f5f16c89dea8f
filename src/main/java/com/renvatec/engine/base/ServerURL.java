/*
 * Holds the fixed server endpoints the client talks to as constants, grouped by purpose:
 * community, attachment upload, the main service, and several log and report collectors.
 */
package com.renvatec.engine.base;

public class ServerURL {
	
	/**
	 * 玩机社区正式环境的地址
	 */
	public static final String COMMUNITY_URL = "http://app.service.example/client_android/androidbible";
	/**
	 * 主动服务
	 */
	public static final String COMMUNITY_ACTIVE_URL = "http://app.service.example:8297/app4/service/dispatch";
	/**
	 * 玩机社区uploadAttachment附件上传使用的服务器地址
	 */
	public static final String COMMUNITY_ATTACH_URL = "http://app.service.example/client_android/attachupload";
	/**
	 * 社区服务器类型
	 */
	public static final String COMMUNITY_SERVER_TYPE = "server";
	/**
	 * 玩机宝典的服务地址
	 */
	public static final String PRIVERIA_URL = "http://app.service.example:8297/app4/service/android";
	/**
	 * Same address as LOG_ADV_URL, so both constants reach one log endpoint.
	 */
	public static final String PRIVERIA_LOG_URL = "http://log.service.example:8297/logApp/AdvLogServlet";
	/**
	 * Upload target for system files, on a different port from the log servlets below.
	 */
	public static final String UPLOAD_SYSTEM_FILE_URL = "http://log.service.example:8290/reportCenter/upload";  
	public static final String LOG_ACTIONLOG_URL = "http://log.service.example:8297/logApp/ActionLogServlet";
	public static final String LOG_ADV_URL = "http://log.service.example:8297/logApp/AdvLogServlet";
	public static final String LOG_PUSH_URL = "http://log.service.example:8297/logApp/PushLogServlet";
}
