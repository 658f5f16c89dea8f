/*
 * Hosts two pages as tabs, each built from a child activity: the root tools list first, then the
 * newest questions. getTabTexts, getPageView and getPageViewTag each supply one entry per page, in
 * that order, so the same position refers to the same page in all three. onCreate fires the home
 * callback for the tools tag, so the first page starts loading as soon as the host opens. The
 * right title icon opens the ask-question screen for a result.
 */
package com.priveria.ui.tools.rootAbout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.ui.baseActivity.BaseTabActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

/**
 * root大全 合并精华及资源 界面
 */
public class RootAboutTabActivity extends BaseTabActivity 
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setCusorImage(R.drawable.wjbd_tab_slip_line_long);
		// The literal equals RootAboutToolsActivity.TAG_ID, so this starts the tools page's
		// homeCallBack and its first request.
		ViewCallBack.getInstatnce().homeCallBack("baodian.roo.about.tools");
		DataEngine.getInstance(this).saveUserAction(3034);
	}
	
	@Override
	protected void setUpTopView()
	{
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView.setThirdRightVisibility(false);
		mTopTitleView.setSedRightVisibility(false);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
		mTopTitleView.setCenterImageViewVisibility(false);
		mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_ask);
		
		// Called after setCenterText, so this later title call is applied last.
		setTopTitile(R.string.wjbd_title_soft_root);

	}

	/**
	 * 获取Tab各个Tab按钮文本内容
	 * 
	 * @return
	 */
	@Override
	protected String[] getTabTexts() 
	{
		return getResources().getStringArray(R.array.root_about_tab_names);
	}

	/**
	 * 查询子Activity（每一个都有自己的activity）,然后取出决的activity的view视图
	 * 
	 * @return
	 */
	@Override
	protected ArrayList<View> getPageView() 
	{
		// The order here, tools then questions, must match the tag order in getPageViewTag.
		mListViews.add(activityToView("0", "0","", RootAboutToolsActivity.class)); // 小工具
		mListViews.add(activityToView("0", "1","", RootAboutQuestionsActivity.class)); // 最新提问
		
		return mListViews;
	}
	
	
	@Override
	protected ArrayList<String> getPageViewTag()
	{
		// Tags are the pages' own TAG_ID constants, the keys those pages register with
		// ViewCallBack.
		mContainListTags.add(RootAboutToolsActivity.TAG_ID);
		mContainListTags.add(RootAboutQuestionsActivity.TAG_ID);
		return mContainListTags;
	}
	
	/**
	 * 设置Cuser宽度,在这里进行转化
	 */
	@Override
	protected int getCursorWidth()
	{
		// The cursor width is the pixel width of the same drawable set as the cursor image in
		// onCreate.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long);

		return bmp.getWidth();
	}
	
	@Override
	public void onRightTitleClick(View v) 
	{
		// Request code 0; the question page reloads its list on any RESULT_OK result it receives.
		mIntent = new Intent(mActivity, QuestionCommunityAskQsActivity.class);
		mActivity.startActivityForResult(mIntent, 0);
	}
}
