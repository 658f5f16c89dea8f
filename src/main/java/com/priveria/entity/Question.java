/*
 * Question record whose string fields default to empty or "0" and whose image and tag lists start
 * empty, with the user info created in the constructor. getQuestionSpanned turns the HTML in
 * mQuestion into styled text through ImageGetterUtils and keeps the result for reuse.
 */
package com.priveria.entity;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.priveria.entity.info.UserInfo;
import com.priveria.util.ImageGetterUtils;

import java.util.ArrayList;

/**
 * 问题实体类
 */
public class Question {
	
	/**
	 * 问题ID*/
	public String mId = "";
	
	/**
	 * 提问的问题*/
	public String mQuestion = "";
	
	/**
	 * 回答数*/
	public String mAnswerTimes = "";
	
	/**
	 * 最新回答数*/
	public String mNewAnswerTimes = "0";
	
	/**
	 * 问题是否是新的*/
	public String mIsnew = "0";
	
	/**
	 * 最近一次更新该问题时间戳*/
	public String mUpdateAt = "";
	
	/**
	 * 问题是否置顶*/
	public String mTop = "";
	
	/**
	 * 问题标题*/
	public String mTitle = "";
	
	public String mCount = "";
	
	/**
	 * 回答的类型*/
	public String mType = "";
	
	/**
	 * 问题关注状态*/
	public String mFollowStatus = "";
	
	/**
	 * 问题是否锁定*/
	public String mIsLocked = "0";
	
	/**
	 * 常用机型
	 */
	public String mPhoneMode = "";
	
	/**
	 * 系统版本
	 */
	public String mSystemVersion = "";
	
	/**
	 * 问题是否已解决
	 */
	public String mResolved = "";
	
	/**
	 * 问题说明
	 */
	public String mRemark = "";
	
	/**
	 * 问题对应图片*/
	public ArrayList<QsImages> mImages = new ArrayList();
	
	/**
	 * 发布该问题的来源APK*/
	public Advertisement mApps = null;
	
	/**
	 * 问题对应标签*/
	public ArrayList<QsTag> mTags = new ArrayList();
	
	/**
	 * 回复用户基本信息*/
	public UserInfo mUserInfo = null;
	
	/**
	 * 解析后的问题内容，首次使用时生成
	 */
	private Spanned mQuestionSpanned;
	
	public Question() {
		this.mUserInfo = new UserInfo();
	}
	
	/**
	 * @description 功能描述 回复是否带有图片
	 * 
	 * @return
	 */
	public boolean isHaveImage() {
		// True when at least one image is attached; relies on mImages being the non-null list set
		// by its initializer.
		return !mImages.isEmpty();
	}
	
	/**
	 * @description 功能描述 解析该问题中的HTML标签
	 * @param aContext
	 * @return
	 */
	public Spanned getQuestionSpanned(Context aContext, TextView mTextView) {
		// Parses only on the first call; afterwards the cached result is returned, so later calls
		// do not use their context and text view, and edits to mQuestion are not reflected.
		if (mQuestionSpanned == null) {
			mQuestionSpanned = Html.fromHtml(mQuestion, new ImageGetterUtils(aContext, mTextView), null);
		}
		return mQuestionSpanned;
	}
}
