/*
 * Serializable set of three privilege flags stored as strings. Each flag is granted only when its
 * field equals TRUE ("1"), so both the empty default and "0" mean not granted.
 */
package com.priveria.entity.info;

import java.io.Serializable;

public class UserPrivilege implements Serializable{
	private static final long serialVersionUID = 1L;
	public final static String TRUE = "1";
	public final static String FALSE = "0";
	
	public String downloadimage = "";//	true 是否允许下载图片
	public String fontcolor = "";//		true 更换昵称颜色权限
	public String showcrown = "";//		true 显示皇冠权限
	
	public boolean isHaveDownImage() {
		return (downloadimage.equals(TRUE)) ? true : false;
	}
	
	public boolean isHaveFontcolor() {
		return (fontcolor.equals(TRUE)) ? true : false;
	}
	
	public boolean isHaveShowCrown() {
		return (showcrown.equals(TRUE)) ? true : false;
	}
	
}
