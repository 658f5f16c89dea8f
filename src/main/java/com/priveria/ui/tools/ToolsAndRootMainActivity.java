/*
 * Hosts two pages in a ViewPager with a matching tab bar: the tools page and a root knowledge
 * page, each embedded as the view of a child activity. mContainListTags holds each page's callback
 * tag at the same index as its view, so a page or tab change can notify the right page through
 * ViewCallBack. No page is notified until the group's own homeCallBack first runs, which selects
 * the default page from the launch intent and marks the group active.
 */
package com.priveria.ui.tools;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.baseView.TabBar;
import com.priveria.ui.baseActivity.BaseActivityGroup;
import com.priveria.ui.community.CommunityPagerAdapter;
import com.priveria.ui.knowledgeBase.RootKnowledesActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class ToolsAndRootMainActivity extends BaseActivityGroup implements ViewCallBack.HomeCallBack {

	public static final String TAG_ID = "priveria.sub.tab.toolRoot";
	
	protected String[] mTabTexts;
	protected ArrayList<String> mContainListTags;
	
	/**
	 * Set by the first homeCallBack; until then, page and tab changes don't notify any page.
	 */
	public boolean isActing = false;
	protected boolean isFistTimeLoad = true;
	protected int mImgNormal = R.drawable.wjbd_tab_bg;
	/**
	 * Both tab states use the same background, so selection shows only through the text colours
	 * set in setUpView.
	 */
	protected int mImgSelect = R.drawable.wjbd_tab_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_tools_root_main_tab);
		if (mIntent != null) {
			// When the intent is null, mDefaultPage keeps its existing value.
			mDefaultPage = mIntent.getIntExtra("com.priveria.tab.default.page", 0);
		}

		init();
	}
	public void init() {
		setUpView();
		ViewCallBack.getInstatnce().setHomeCallBack(this,TAG_ID);
	}
	protected void setUpView() {

		mTabBar = (TabBar) findViewById(R.id.priveria_community_tab);
		mTabTexts = mActivity.getResources().getStringArray(
				R.array.tools_tab_names);
		mTabBar.setNormalColor(getResources().getColor(R.color.gray));
		mTabBar.setSelectedColor(getResources().getColor(R.color.white));

		setTab(mTabTexts, mImgNormal, mImgSelect);

		mPager = (ViewPager) findViewById(R.id.priveria_community_pager);
		mListViews = new ArrayList<View>();
		mContainListTags = new ArrayList<String>();
		
		//工具
		mListViews.add(activityToView("0", "101","",ToolsActivity.class));
		// Tags are added in the same order as views, so index i of mContainListTags names the page
		// at pager position i; the two lists must stay aligned.
		mContainListTags.add(ToolsActivity.TAG_ID);
		//Root
		mListViews.add(activityToView("0", "102","",RootKnowledesActivity.class));
		mContainListTags.add("priveria.sub.page.rootKnowledge");

		mPager.setOnPageChangeListener(this);
		mPager.setAdapter(new CommunityPagerAdapter(mListViews));
	}
	@Override
	public void homeCallBack() {
		// Only the first call selects the default page and notifies it; later calls do nothing.
		if (!isActing) {
			isActing = true;
			setCurrentPage(mDefaultPage);
			ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(mDefaultPage));
		}
	}
	@Override
	public void homePause() {

	}
	@Override
	public void homeDestory() {

	}
	@Override
	public void homeRefreshData() {

	}
	
	@Override
	public void onPageSelected(int position) {
		mTabBar.setSelectedTab(position);
		// Pages are notified on selection only after the group has become active.
		if (isActing) {
			ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(position));
		}
	}
	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		mPager.setCurrentItem(currentCosition);
		if (isActing) {
			ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(currentCosition));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled without reaching super's key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
