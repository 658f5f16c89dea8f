/*
 * Serializable record of four public strings; isShow defaults to the string "0" and the rest to
 * null.
 */
package com.priveria.entity;

import java.io.Serializable;

public class BaodianAction implements Serializable{
	private static final long serialVersionUID = 1L;
	public String isShow = "0";
	public String type = null;
	public String noticeInfo = null;
	public String chameleon = null;
}
