package com.renvatec.engine.entity;

/**
 * 日志请求参数
 */
public class LogRequest {
	/** "source": "日志来源,输入1", */
	public String source = "";
	/** "itemId": "项目Id,取不到不传", */
	public String itemId = "";
	/** "forward": "日志顺序号,从1开始,每成功提交一份日志, 继续从下一份开始", */
	public String forward = "";
	/**
	 * Stays null until log bytes are attached; callers must check before reading it.
	 */
	public byte[] actionLogData = null;

}
