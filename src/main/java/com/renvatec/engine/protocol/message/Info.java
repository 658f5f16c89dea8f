/*
 * Serializable news item whose fields all default to empty strings and are filled by the dialog
 * and news parsers.
 */
package com.renvatec.engine.protocol.message;

import java.io.Serializable;

public class Info implements Serializable {
	public String title = "";
	public String brief = "";
	public String detail = "";
	public String logo = "";
	public String lastShowUpdate = "";
	public String source = "";
}
