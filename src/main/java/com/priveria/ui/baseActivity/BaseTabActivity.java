/*
 * Base tab screen: a ViewPager of subclass-supplied pages, a TabBar and a sliding cursor image
 * that marks the current tab. onCreate sets the layout, stores the "type" extra in mRequestType,
 * then builds the title and tabs. Clicking a tab only moves the pager; the pager's page-change
 * callback then updates the tab bar, notifies ViewCallBack with that page's tag and animates the
 * cursor. The cursor's slot width and margin are computed lazily, on the first animation, from the
 * screen width. finish() tells every page tag to release its resources.
 */
package com.priveria.ui.baseActivity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallara.super360.R;
import com.priveria.baseView.TabBar;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.community.CommunityPagerAdapter;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public abstract  class BaseTabActivity extends BaseActivityGroup{
	protected TabBar mTabBar;
	public String mRequestType;
	protected Animation animation = null;
	protected ViewPager mPager;
	protected ImageView mTabCursor;
	
	/**
	 * Left margin that centres the cursor inside one tab slot.
	 */
	private int offset = 0;// 动画图片偏移量
	private int mStartOffset = 0;
	private int mEndOffset;
	/**
	 * Width of one tab slot: the screen width divided by the page count.
	 */
	private int mSwidth;
	/**
	 * Tab the cursor currently rests on; it is the start point of the next animation.
	 */
	private int mPreTab = 0;
	private int mToTab;
	protected String[] mTabTexts;
	protected int mSize = 0;
	
	private int mImgNormal = R.drawable.priveria_main_tab_normal;
	private int mImgSelect = R.drawable.priveria_main_tab_selected;
	protected ArrayList<View> mListViews = new ArrayList<View>();
	protected ArrayList<String> mContainListTags = new ArrayList<String>();//用于保存在该baseActivity中存在的视图对应的 标志

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_main_lay);
		mRequestType = getIntent().getStringExtra("type");
		init();
	}

	/**
	 * 子类通过实现getPageView 获取所有的pager 视图信息
	 */
	protected void init() {
		setUpTopView();
		initTabView();
	}
	
	//初始化tab
	protected void initTabView(){
		mTabBar = (TabBar) findViewById(R.id.priveria_main_tab);
		mTabBar.setNormalColor(getResources().getColor(R.color.gray));
		mTabBar.setSelectedColor(getResources().getColor(R.color.color_307c00));
		mPager = (ViewPager) findViewById(R.id.priveria_main_pager);
		mTabTexts = getTabTexts();
		setTab(mTabTexts, mImgNormal, mImgSelect);
		mPager.setOnPageChangeListener(this);
		mListViews = getPageView();
		// Tags must match the pages index for index, because onPageSelected looks up the tag at
		// the selected page's position.
		mContainListTags = getPageViewTag();
		mPager.setAdapter(new CommunityPagerAdapter(mListViews));
		// initCursor divides by mSize, so getPageView must return at least one page before
		// setCurrentPage(0) below.
		mSize = mListViews.size();
		mTabCursor = (ImageView) findViewById(R.id.cursor);
		// Selecting page 0 runs the first cursor animation, which also computes the cursor
		// geometry.
		setCurrentPage(0);
	}
	/**
	 * 子类提供各tab的文字
	 */
	protected abstract String[] getTabTexts();
	/**
	 * 设置；游标的图片
	 * @param resId
	 */
	public void setCusorImage(int resId){
		mTabCursor.setImageResource(resId);
	}
	
	/**
	 * 子类通过实现该函数，获取到pagerView
	 */
	protected abstract ArrayList<View> getPageView();
	/**
	 * 子类需要提供对应的tag信息 以便于在进行事件分发的时候使用
	 */
	protected abstract ArrayList<String> getPageViewTag();
	
	@Override
	protected void setCurrentPage(int index){
		mPager.setCurrentItem(index);
		mTabBar.setSelectedTab(index);
		doCursorAnimation(index);
	}
	
	@Override
	protected void setTab(String[] texts, int imageNormal, int imageSelected){
		mTabBar.setTabView(texts, imageNormal, imageSelected);
		mTabBar.setOnTabListener(this);
	}
	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.VISIBLE);
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
	}
	
	public void setTopTitile(int resId) {
		mTopTitleView.setCenterText(resId);
	}
	
	private void doCursorAnimation(int currentPos){
		mToTab = currentPos;
		// Both offsets are zero only while mSwidth and offset are still unset, so the first call
		// sets up the geometry and slides the cursor from 0 to its margin.
		mStartOffset = mSwidth * mPreTab + offset;
		mEndOffset = mSwidth * mToTab + offset;
		if (mStartOffset == 0 && mEndOffset ==0){
			initCursor();
			mEndOffset = offset;
		}
		// Example: a 720 px screen with 3 tabs and a 120 px cursor gives mSwidth 240 and offset
		// 60, so moving from tab 0 to tab 2 slides from 60 to 540.
		animation = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mTabCursor.startAnimation(animation);
		// Store the target so the next move starts from where this one ends.
		mPreTab = mToTab;
	}
	
	protected abstract int getCursorWidth();
	private void initCursor(){
		int aCursorWidth = getCursorWidth();
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    int screenW = dm.widthPixels;// 获取分辨率宽度
	    // Integer division, so any leftover pixels are dropped.
	    mSwidth  = screenW/mSize;
		offset = (mSwidth-aCursorWidth)/2;
	}
	
	@Override
	public void onPageSelected(int position) {
		mTabBar.setSelectedTab(position);
		//回调视图的数据刷新
		ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(position));
		doCursorAnimation(position);
	}

	@Override
	public void onTabClick(View v, int lastTabIndex, int currentTabIndex) {
		// Only the pager is moved; the tab bar and cursor are updated by onPageSelected when the
		// page actually changes.
		mPager.setCurrentItem(currentTabIndex);
	}
	
	/**
	 * 通知各tag对应的视图destory相关资源
	 */
	public void destory(){
		for (String curTag : mContainListTags){
			ViewCallBack.getInstatnce().homeDestory(curTag);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(), so every tag is notified even though the activity is already
		// finishing.
		destory();
	}
}
