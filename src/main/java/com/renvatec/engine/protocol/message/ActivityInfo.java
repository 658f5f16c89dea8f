/*
 * Holds one activity message from a dialog reply; every field defaults to an empty string.
 */
package com.renvatec.engine.protocol.message;

public class ActivityInfo {
	public String brief = "";
	public String detail = "";
	public String lastShowUpdate = "";
	public String stauts = "";
	public String joiners = "";
	public String lastDate = "";
}
