/*
 * Serializable bundle of string parameters with string defaults, plus two shared key constants,
 * PACKAGE and ACCESS.
 */
package com.priveria.entity.info;

import java.io.Serializable;

public class IntentInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String columnType = "1";
	public String columnId = "1";
	public String itemId = "1";
	public String keyWord = "";
	public String type = "1";
	public String title = "";
	public String elementType = "";
	public String commentType = "1";
	public static final String PACKAGE = "package";
	public static final String ACCESS = "access";
}
