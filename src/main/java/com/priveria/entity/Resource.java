/*
 * Serializable application record of string fields defaulting to empty, plus a display flag;
 * isNeedBaspatch decides from miniPackage whether a patch download link is present.
 */
package com.priveria.entity;

import java.io.Serializable;

public class Resource implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 应用的名称*/
	public String name = "";
	
	/**
	 * 应用图标地址*/
	public String logourl = "";
	
	/** 推荐应用virtualResource=1;位图virtualResource=0;lucky MM=2，*/
	public String elementType = "";
	
	/**应用的下载数量*/
	public String downCount = "";
	
	/**应用的包名*/
	public String packageName = "";
	
	/**应用的版本*/
	public String version = "";
	
	/**应用下载的文件大小*/
	public String size = "";
	
	/**应用的ID*/
	public String itemId = "";
	
	/**应用的等级*/
	public String level = "";
	
	/**应用下载地址*/
	public String downloadUrl = "";
	
	/**应用的简介*/
	public String brief = "";
	
	/**应用评论数*/
	public String shareTip = "";
	
	/**应用推荐状态*/
	public String recommedState = "";
	
	/**应用预览图路径*/
	public String recommendpicurl = "";
	
	/**应用外连接的路径*/
	public String outLinkurl = "";
	
	/**
	 * 高清预览图片地址
	 */
	public String subjectPreview = "";
	
	public boolean isShow = false;
	
	//补丁包下载链接
	public String miniPackage = "";
	//补丁包大小
	public String miniPackageSize = "";
	public String saveSize = "";
	
	/**
	 * 是否通过补丁升级
	 */

	public boolean isNeedBaspatch() {
		return miniPackage.trim().startsWith("http");
	}
}
