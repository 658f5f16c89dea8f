/*
 * Hosts the community section as a ViewPager of three embedded question-list activities, with a
 * matching TabBar and an animated cursor image under the tabs. mContainListTags is filled in the
 * same order as mListViews, so a page index also selects the tag sent through
 * ViewCallBack.homeCallBack to tell that page to refresh. No such message is sent until the first
 * homeCallBack from ViewCallBack sets isActing, which also jumps to the page given by the
 * launching intent. Tab clicks and swipes both move the pager and, once active, notify the
 * selected page.
 */
package com.priveria.ui.community;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallara.super360.R;
import com.priveria.baseView.TabBar;
import com.priveria.ui.baseActivity.BaseActivityGroup;
import com.priveria.ui.community.questionList.CommunityHotestQuestionListActivity;
import com.priveria.ui.community.questionList.CommunityNewestQuestionListActivity;
import com.priveria.ui.community.questionList.CommunityTotalQuestionActivity;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;

public class QuestionCommunityMainActivity extends BaseActivityGroup implements ViewCallBack.HomeCallBack, ViewCallBack.TabCtrlCallBack{

	public final static String TAG_ID = "priveria.main.tab.community";
	/**
	 * Stays false until homeCallBack runs, which suppresses page notifications before the section
	 * is first shown.
	 */
	private boolean isActing = false;
	private int mSwidth;
	private int mImgNormal = R.drawable.priveria_main_tab_normal;
	private int mImgSelect = R.drawable.priveria_main_tab_selected;
	
	private Animation animation = null;
	private ImageView mTabCursor;
	private int offset = 0;
	private int mStartOffset = 0;
	private int mEndOffset;
	private int mPreTab = 0;//默认上个tab为0
	private int mToTab;
	
	protected String[] mTabTexts;
	private ArrayList<String> mContainListTags;
	private int mSize = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_community_main);
		// The default page comes from the intent extra and falls back to 0. It must be a valid
		// index into mContainListTags (0 to 2), or the tag lookup in homeCallBack throws.
		if (mIntent != null){
			mDefaultPage = mIntent.getIntExtra("com.priveria.tab.default.page", 0);
		}
		init();
	}
	
	public void init(){
		setUpView();
		// Registers under TAG_ID so ViewCallBack can route home and tab-control calls to this
		// instance.
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		ViewCallBack.getInstatnce().setTabCtrlCallBack(this, TAG_ID);
	}

	protected void setUpView() {
		mTabBar = (TabBar)findViewById(R.id.priveria_community_tab);
		mTabTexts = mActivity.getResources().getStringArray(R.array.community_tab_names);
		mTabBar.setNormalColor(getResources().getColor(R.color.gray));
		mTabBar.setSelectedColor(getResources().getColor(R.color.color_307c00));
		setTab(mTabTexts, mImgNormal, mImgSelect);
		
		mPager = (ViewPager)findViewById(R.id.priveria_community_pager);
		mListViews = new ArrayList<View>();
		mContainListTags = new ArrayList<String>();
		mListViews.add(activityToView("0", "0", "question_newest", CommunityNewestQuestionListActivity.class));
		mContainListTags.add("priveria.sub.page.newQuestion");
		//默认先加载最新提问列表
		mListViews.add(activityToView("0", "1", "question_hotest", CommunityHotestQuestionListActivity.class));
		mContainListTags.add("priveria.sub.page.hotQuestion");
		mListViews.add(activityToView("0", "2", "question_all", CommunityTotalQuestionActivity.class));
		mContainListTags.add("priveria.sub.page.totalQuestion");
		mPager.setOnPageChangeListener(this);
		mPager.setAdapter(new CommunityPagerAdapter(mListViews));
		mSize = mListViews.size();
		
		mTabCursor = (ImageView) findViewById(R.id.tab_cursor);
		doCursorAnimation(0);
	}
	
	/**
	 * Moves the cursor horizontally from the previous tab's slot to the target slot. With mSwidth
	 * 120 and offset 10, going from tab 0 to tab 2 animates x from 10 to 250. mPreTab is updated
	 * last so the next call starts from here.
	 */
	private void doCursorAnimation(int aPos){
		mToTab = aPos;
		mStartOffset = mSwidth * mPreTab + offset;
		mEndOffset = mSwidth * mToTab + offset;
		// When both offsets are 0, as for tab 0 to tab 0 with zero width, the end position falls
		// back to offset.
		if(mStartOffset == 0 && mEndOffset == 0){
			initCursor();
			mEndOffset = offset;
		}
		animation = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mTabCursor.startAnimation(animation);
		mPreTab = mToTab;
	}
	
	private void initCursor() {}
	
	@Override
	public void onPageSelected(int position) {
		doCursorAnimation(position);
		mTabBar.setSelectedTab(position);
		// Notifies the embedded page using the tag at the same index as the selected page.
		if (isActing){
			ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(position));
		}
	}

	@Override
	public void onTabClick(View v, int lastPosition, int currentCosition) {
		mPager.setCurrentItem(currentCosition);
		if (isActing){
			//发消息,让当前页面刷新页面内容或处理其他相关操作
			ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(currentCosition));
		}
	}

	@Override
	public void homeCallBack() {
		if (!isActing){
			isActing = true;
			setCurrentPage(mDefaultPage);
			ViewCallBack.getInstatnce().homeCallBack(mContainListTags.get(mDefaultPage));
		}
	}
	
	@Override
	public void setTab(int index) {
		mPager.setCurrentItem(index);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void homePause() {}
	@Override
	public void homeDestory() {}
	@Override
	public void homeRefreshData() {}
}
