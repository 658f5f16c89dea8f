package com.priveria.entity;

/**
 * @description 功能描述
 * 问答标签
 */
public class QsTag {
	
	/** 标签id */
	public String mId = "";
	/** 标签名 */
	public String mTitle = "";
	/** 标签数量 */
	public String mCount = "";
	/**
	 * Defaults to false.
	 */
	public boolean mIsTag;
}
