/*
 * Serializable answer record with HTML text, user, images, an app and a replied-to answer; the
 * constructor creates the user info, and the parsed text is built on demand by getAnswerSpanned.
 */
package com.priveria.entity;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.priveria.entity.info.UserInfo;
import com.priveria.util.ImageGetterUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回答实体类
 */
public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mId = "";

	public String mAnswer = "";

	public String mOptUseful = "";

	public String mOptUnuseful = "";

	public String mOpt = "";

	public String mUpdateAt = "";

	/** 回答的用户信息 */
	public UserInfo mUserInfo = null;

	/** 回复的图片 */
	public ArrayList<QsImages> mImages = new ArrayList();

	/** 回复的应用 */
	public Advertisement mApps = null;

	/** 回复的目标回复信息 */
	public Answer mRepliedAnswer = null;

	/**
	 * Transient, so it is left out of serialization and rebuilt by getAnswerSpanned after
	 * deserialization.
	 */
	public transient Spanned mAnswerSpanned;

	/**
	 * @description 功能描述 解析该回答中的HTML标签
	 * @param aContext
	 */
	public Spanned getAnswerSpanned(Context aContext, TextView aTextView) {
		// Parses once and caches; later calls return the cached result, ignoring their arguments
		// and any later change to mAnswer.
		if (mAnswerSpanned == null) {
			mAnswerSpanned = Html.fromHtml(mAnswer, new ImageGetterUtils(aContext, aTextView), null);
		}
		return mAnswerSpanned;
	}

	public Answer() {
		mUserInfo = new UserInfo();
	}
}
