/*
 * Base for a screen group that hosts child activities as views, pairs a ViewPager with a TabBar
 * and offers a drop-down menu. activityToView starts a child through the LocalActivityManager and
 * returns its window's decor view for use as a page. Tab clicks move the pager, page selection
 * moves the tab bar, and setCurrentPage updates both at once. The menu's labels depend on whether
 * the account is bound, and its fourth icon depends on a guide flag. Each menu item opens a screen
 * or finishes the group, and the title buttons finish, open the ask screen or open search.
 */
package com.priveria.ui.baseActivity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.priveria.HomeActivity;
import com.priveria.baseView.TabBar;
import com.priveria.baseView.TopTitleView;
import com.priveria.guide.GuideHelp;
import com.priveria.listener.OnTabBarListener;
import com.priveria.listener.OnTitleClickListener;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.ui.help.AboutActivity;
import com.priveria.ui.help.FeedbackActivity;
import com.priveria.ui.help.SetActivity;
import com.priveria.ui.help.SkinNightSet;
import com.priveria.ui.search.QuestionCommunityQsSearchActivity;
import com.priveria.ui.userAccount.BindingAccountActivity;
import com.priveria.ui.userInfo.QuestionCommunityRankActivity;
import com.priveria.util.DropDownListBuilder;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivityGroup extends ActivityGroup implements OnTabBarListener, OnTitleClickListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {
	protected TopTitleView mTopTitleView;
	protected List<View> mListViews;
	protected int currIndex = 0;
	protected TabBar mTabBar;
	protected ViewPager mPager;
	protected int mDefaultPage = 0;
	protected Activity mActivity;
	protected Intent mIntent;
	protected GuideHelp mGuideHelp;
	protected int[] mImgs_normal;
	protected int[] mImgs_pressed;
	protected DropDownListBuilder mMenuBuilder;
	protected List<String> mMenuData;
	protected List<Integer> mMenuImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mIntent = getIntent();
		mGuideHelp = new GuideHelp(mActivity);
		SkinNightSet.openNightMode(this);
	}

	/**
	 * If the layout has no top title view, the listener is simply not attached.
	 */
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);

		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
		}
	}

	private void initListBuilder() {
		// Icons come from a resource array. While the setting guide is still due, the entry at
		// index 3 is removed and the notify icon is inserted at the same index, which keeps the
		// list's size and order.
		mMenuImg = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(mActivity,
				R.array.main_menu_icon));
		if (mGuideHelp.isNeedShow("com.priveria.guide.setting_v4.8.2")) {
			mMenuImg.remove(3);
			mMenuImg.add(3, R.drawable.wjbd_drop_list_setting_icon_notify);
		}

		// Accounts that are not bound get the login variant of the labels. Arrays.asList returns a
		// fixed-size list, so mMenuData cannot be grown or shrunk later.
		if (!PropertiesInfoEngine.isBind(this)) {
			mMenuData = Arrays.asList(mActivity.getResources().getStringArray(R.array.main_menu_login));
		} else {
			mMenuData = Arrays.asList(mActivity.getResources().getStringArray(R.array.main_menu));
		}

		mMenuBuilder = new DropDownListBuilder(mActivity, mMenuData, mMenuImg);
		mMenuBuilder.setOnItemClickListener(mDropListListener);
	}
	public AdapterView.OnItemClickListener mDropListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 1 and 4 start their screen for a result with request code 0, and positions
			// 1 and 5 also log user actions 3009 and 3013. Any other position only closes the menu
			// below.
			switch (position) {
			case 0:
				mActivity.startActivity(new Intent(mActivity, QuestionCommunityRankActivity.class));
				break;
			case 1:
				mActivity.startActivityForResult(new Intent(mActivity, BindingAccountActivity.class), 0);
				DataEngine.getInstance(mActivity).saveUserAction(3009);
				break;
			case 2:
				Intent _intent = new Intent(mActivity, FeedbackActivity.class);
				_intent.putExtra("com.priveria.webview.web.type", "feedback");
				startActivity(_intent);
				break;
			case 3:
				// Records the guide flag under the same key that initListBuilder checks, before
				// the settings screen opens.
				mGuideHelp.setShowFlag("com.priveria.guide.setting_v4.8.2");
				startActivity(new Intent(mActivity, SetActivity.class));
				break;
			case 4:
				mActivity.startActivityForResult(new Intent(mActivity, AboutActivity.class), 0);
				break;
			case 5:
				mActivity.finish();
				DataEngine.getInstance(mActivity).saveUserAction(3013);
				break;
			default:
				break;
			}
			if (mMenuBuilder.isShowing()) {
				mMenuBuilder.dismiss();
			}
		}
	};

	/**
	 * Takes per-tab icon arrays, while the overload below takes single int resources. Both make
	 * this group the tab listener, so mTabBar must be set before either is called.
	 */
	protected void setTab(String[] texts, int[] normal, int[] passed) {
		mTabBar.setTabView(texts, normal, passed);
		mTabBar.setOnTabListener(this);
	}

	protected void setTab(String[] texts, int normal, int selected) {
		mTabBar.setTabView(texts, normal, selected);
		mTabBar.setOnTabListener(this);
	}

	protected void setCurrentPage(int page) {
		mPager.setCurrentItem(page);
		mTabBar.setSelectedTab(page);
	}

	/**
	 * Starts clazz under the given id with the question and classify types as extras. Returns null
	 * if no window comes back, otherwise the window's decor view made visible.
	 */
	protected View activityToView(String type, String id, String reType, Class<?> clazz) {
		LocalActivityManager _LocalActivityManager = getLocalActivityManager();
		Intent intent = new Intent(this, clazz);
		intent.putExtra("com.priveria.user.request.question.type", reType);
		intent.putExtra("com.priveria.user.request.classify.type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Window window = _LocalActivityManager.startActivity(id, intent);
		View view = null;
		if (window != null) {
			view = window.getDecorView();
		}
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Keys and values are paired by index, so intentVals needs at least as many entries as
	 * intentKeys, or get(i) throws.
	 */
	protected View activityToView(String id, ArrayList<String> intentKeys, ArrayList<String> intentVals, Class<?> clazz) {
		LocalActivityManager _LocalActivityManager = getLocalActivityManager();
		Intent intent = new Intent(this, clazz);

		for (int i = 0; i < intentKeys.size(); i++) {
			intent.putExtra(intentKeys.get(i), intentVals.get(i));
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Window window = _LocalActivityManager.startActivity(id, intent);
		View view = null;
		if (window != null) {
			view = window.getDecorView();
		}
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onCenterTitleClick(View v) {

	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	/**
	 * This button and the third right button both open the ask screen with request code 0.
	 */
	@Override
	public void onRightTitleClick(View v) {
		startActivityForResult(new Intent(this, QuestionCommunityAskQsActivity.class),
				0);
	}

	@Override
	public void onThirdRightTitleClick(View v) {
		mActivity.startActivityForResult(new Intent(mActivity, QuestionCommunityAskQsActivity.class),
				0);
	}

	@Override
	public void onSedRightTitleClick(View v) {
		mActivity.startActivity(new Intent(mActivity, QuestionCommunityQsSearchActivity.class));
	}

	/**
	 * Only the pager is moved here, and the tab bar follows through onPageSelected.
	 */
	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		mPager.setCurrentItem(currentCosition);
	}

	@Override
	public void onTabChanged(int from, int to) {
	}

	@Override
	public void onPageSelected(int position) {
		mTabBar.setSelectedTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onTabChangeFinished() {
	}

	@Override
	public void onPageScrollStateChanged(int pos) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Unlike BaseActivity, finish here does not call isHomeBack.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	public void isHomeBack(){
		if(!HomeActivity.isOpenMain()){
			startActivity(new Intent(this,HomeActivity.class));
		}
	}
}
