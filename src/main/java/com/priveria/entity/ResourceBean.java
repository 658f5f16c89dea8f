/*
 * Flat download-resource record of public string fields, each defaulting to empty so readers need
 * no null checks; it holds no logic and nothing here checks or relates the values. Many fields
 * share names with Resource, but the download address is held in downpath rather than downloadUrl.
 */
package com.priveria.entity;

/**
 * 下载资源实体类
 */
public class ResourceBean {

	/**
	 * 应用的名称*/
	public String name = "";
	
	/**应用下载文件的大小*/
	public String size = "";
	
	/**应用的包名*/
	public String packageName = "";
	
	/**应用的版本*/
	public String version = "";
	
	/**应用的等级*/
	public String level = "";
	
	public String suffix = "";
	
	public String resourceType = "";
	
	public String elementName = "";
	
	/**
	 * 判断应用类型：如是否是多媒体，应用，位图,game 涎妹...
	 * virtualResource=1;位图virtualResource=0;lucky MM=2
	 * elementType=中文可区分应用的类型
	 */
	public String elementType = "";
	
	/**应用最近一次更新时间*/
	public String updateTime = "";
	
	/**应用的ID*/
	public String itemId = "";
	
	/**应用图标地址*/
	public String logourl = "";

	/**应用的下载量*/
	public String downCount = "";
	
	/**应用的简介*/
	public String brief = "";
	
	/**应用的推荐状态*/
	public String recommedState = "";
	
	/**应用预览图路径*/
	public String resourceRecommendPic = "";
	
	/**
	 * The column-prefixed fields below are separate strings with nothing here linking them.
	 */
	public String columnName = "";
	
	public String columnPid = "";
	
	public String columnSubId = "";
	
	public String columnSeq = "";
	
	public String columnType = "";
	
	public String columnId = "";
	
	public String elementDesc = "";
	
	public String floderType = "";
	
	public String resourceRecommendTip = "";
	
	public String resourcePlatformId = "";
	
	public String resourceScreenSize = "";
	
	public String resourceInst = "";
	
	public String resourceDefaultLogo = "";
	
	public String resourcePayment = "";
	
	public String resourcePrice = "";
	
	public String resouceMobile = "";
	
	public String resourceUpdateDate = "";
	
	public String resourceAppName = "";
	
	/**
	 * 应用预览图地址*/
	public String previewNewURL = "";
	
	public String elementId = "";
	
	public String elementApn = "";
	
	public String elementRealName = "";
	
	/**
	 * 应用下载地址*/
	public String downpath = "";
	
	public String elementLogo5 = "";
	
	public String elementLanguageInfo = "";
	
	public String advFlag = "";
	
	public String preview = "";
	
	/**
	 * 应用评论数*/
	public String shareTip = "";
	
	public String payInfo = "";
	
	public String previewSmall = "";
	
	public String commentCount = "";
	
	/**
	 * oldprice and resourcePrice are independent strings; no comparison or formatting happens in
	 * this class.
	 */
	public String oldprice = "";
	
	public String cp = "";
	
	public String rankChange = "";
}
