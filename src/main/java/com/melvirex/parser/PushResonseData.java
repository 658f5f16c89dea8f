/*
 * Holds one push's fields, each defaulting to the empty string.
 */
package com.melvirex.parser;

public class PushResonseData {

	/**
	 * 1/2 状态栏推送/ 弹框推送
	 */
	public String pushType = "";
	public String title = "";
	public String text = "";
	public String forward = "";
}
