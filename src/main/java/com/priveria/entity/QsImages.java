/*
 * Serializable set of three image addresses at thumbnail, middle and original sizes, each
 * defaulting to empty. The fields are public, so the getters and setters behave the same as direct
 * access.
 */
package com.priveria.entity;

import java.io.Serializable;

/**
 * 问答问题使用图片类
 */
public class QsImages implements Serializable {
	/**
	 * @category 缩略图地址
	 */
	public String mThumbnail = "";
	/**
	 * @category 中图地址
	 */
	public String mBmiddle = "";
	/**
	 * @category 原图地址
	 */
	public String mOriginal = "";
	
	public String getThumbnail() {
		return mThumbnail;
	}
	public void setThumbnail(String thumbnail) {
		mThumbnail = thumbnail;
	}
	public String getBmiddle() {
		return mBmiddle;
	}
	public void setBmiddle(String bmiddle) {
		mBmiddle = bmiddle;
	}
	public String getOriginal() {
		return mOriginal;
	}
	public void setOriginal(String original) {
		mOriginal = original;
	}
}
