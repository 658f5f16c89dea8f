/*
 * Serializable advertisement record whose string fields default to empty and whose preview list
 * starts empty, so readers need no null checks there; the linked Resource and download TaskInfo
 * stay null until assigned.
 */
package com.priveria.entity;

import com.cymevel.downplug.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 该类中记录的是广告所需要显示的一些内容
 */

public class Advertisement implements Serializable {

	/**
	 * 广告链接,点击下载按钮或者广告图片需要打开的链接
	 */
	public String bundleUrl = "";
	
	/**
	 * 评论数量
	 */
	public String commentCount = "";
	
	public String payInfo = "";
	/**
	 * 广告图片
	 */
	public String previewSmall = "";

	public String suffix = "";
	/**
	 * 应用更新时间
	 */
	public String updateTime = "";
	/**
	 * 下载类型
	 */
	public String floderType = "";
	/**
	 * 资源下载地址
	 */
	public String downloadUrl = "";
	
	/**
	 * 预览图的地址
	 */
	public ArrayList<String> previews = new ArrayList<String>();
	
	/**
	 * 资源实体，该广告最终关联到的资源，使用时可以根据资源ID获取
	 */
	public Resource mResource = null;
	
	/**
	 * 下载任务实体
	 */
	public TaskInfo mDownTaskInfo = null;
	
	/**
	 * Starts at 0; this class assigns no other value.
	 */
	public int mResourceState = 0;
	
	public String resourceUpdateTime = "";

	public boolean isLoadImg = false;
}
