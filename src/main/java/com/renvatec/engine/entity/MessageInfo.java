package com.renvatec.engine.entity;

/**
 * 应用实体类
 */
public class MessageInfo {

	/**
	 * All fields start empty so that isNew() and other string calls on a fresh instance never hit
	 * null.
	 */
	public MessageInfo() {
		activityId = "";
		description = "";
		operation = "";
		createTime = "";
		newtest = "";
		picUrl = "";
		title = "";
	}

	/**
	 * "newtest": "是否是未读的消息,1 未读 0 已读",
	 */
	public String newtest;
	/** "activityId" : "活动id", */
	public String activityId;

	/**
	 * "description": "标题描述",
	 */
	public String description;

	/**
	 * "operation": "操作,10, 跳详情页面, 20跳第三方页面, 30 向服务器发送请求,url中去取请求头, 跳转到", *
	 */
	public String operation;

	/**
	 * "createTime": "消息创建时间",
	 */
	public String createTime;

	/**
	 * "picUrl": "对应的图片",
	 */
	public String picUrl;

	/**
	 * "title": "对应的标题",
	 */
	public String title;

	/**
	 * Only the exact string "1" counts as unread; "0", empty or any other value reads as already
	 * read.
	 */
	public boolean isNew() {
		return newtest.equals("1");
	}
}
