package com.renvatec.engine.protocol.message;

/**
 *<p>类名称：MessageType</p> 
 *<p>类描述：消息类型</p> 
 */
public class MessageType {

	/**
	 * 资讯
	 */
	public static final String MSG_TYPE_INFO = "2";
	
	/**
	 * 活动
	 */
	public static final String MSG_TYPE_ACTIVITY = "3";
	
	/**
	 * 系统消息
	 */
	public static final String MSG_TYPE_SYS = "4";
	
	/**
	 * 社区
	 */
	public static final String MSG_TYPE_COMMUNITY = "5";
	
}
