/*
 * Plain holder for a system message's action, brief and update-log fields.
 */
package com.renvatec.engine.protocol.message;

/**
 *<p>类名称：SystemInfo</p> 
 *<p>类描述：系统消息类</p> 
 */
public class SystemInfo {

	/**
	 * 跳转内容
	 */
	public String action = "";
	
	/**
	 * 简介
	 */
	public String brief = "";
	
	/**
	 * 升级日志查看
	 */
	public String lastShowUpdate = "";
	
	/**
	 * 是否有action
	 * @return
	 */
	public boolean isHaveAction(){
		// A whitespace-only action counts as absent because it trims to empty.
		return !action.trim().equals("");
	}
	
}
