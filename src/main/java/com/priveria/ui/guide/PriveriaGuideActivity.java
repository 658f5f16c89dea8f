/*
 * Shows a first-run guide of four full-screen pictures in a swipeable pager, with the title bar,
 * tab bar, tab line and cursor hidden. Opening the screen immediately stores false under
 * GUIDE_SHOW_KEY. isNeedGuide reads that key with a default of true, so the guide is needed until
 * this screen has been created once. The continue button appears only on the last page, and
 * pressing it opens DeepAccelerateActivity and closes the guide.
 */
package com.priveria.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rallara.super360.R;
import com.priveria.baseView.TabBar;
import com.priveria.ui.baseActivity.BaseActivityGroup;
import com.priveria.ui.community.CommunityPagerAdapter;
import com.priveria.ui.tools.phoneAccelerate.DeepAccelerateActivity;

import java.util.ArrayList;

/**
 * 引导页面界面
 */
public class PriveriaGuideActivity extends BaseActivityGroup{

	public final static String GUIDE_KEY = "com.priveria.guide.key";
	/**
	 * Changing this key string makes isNeedGuide return true again on every device, since the new
	 * key has never been written.
	 */
	public final static String GUIDE_SHOW_KEY = "com.priveria.guide.show.key.v4.8.2";
	
	
	ImageView mImg1;
	ImageView mImg2;
	ImageView mImg3;
	ImageView mImg4;
	
	private Button mToMainBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_main_lay);
		// Runs before the views are built, so the guide counts as seen even if the user leaves
		// before reaching the last page.
		instore();
		init();
		findViewById(R.id.tab_line).setVisibility(View.GONE);
		findViewById(R.id.cursor).setVisibility(View.GONE);
	}
	/**
	 * 是否需要引导页面（依据sharePerference判断是否需要生产引导页面）
	 */
	public static boolean isNeedGuide(Context aContext){
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(GUIDE_KEY, Context.MODE_PRIVATE);
		
		// Defaults to true, so a fresh install or cleared app data needs the guide.
		return aSharedPreferences.getBoolean(GUIDE_SHOW_KEY, true);
	}
	
	private void instore(){
		SharedPreferences aSharedPreferences = getSharedPreferences(GUIDE_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before onCreate goes on.
		aSharedPreferences.edit().putBoolean(GUIDE_SHOW_KEY, false).commit();
	}
	
	/**
	 * 初始化视图
	 */
	public void init(){
		setUpTopView();
		setUpView();
	}

	/**
	 * 设置视图显示
	 */
	protected void setUpView() {
		mToMainBtn = (Button)findViewById(R.id.to_main_btn);
		// Hidden at start; onPageSelected shows it only on the last page.
		mToMainBtn.setVisibility(View.GONE);
		mToMainBtn.setOnClickListener(this);
	    mPager = (ViewPager) findViewById(R.id.priveria_main_pager);
	    mTabBar = (TabBar) findViewById(R.id.priveria_main_tab);
	    mTabBar.setVisibility(View.GONE);
	    mListViews = new ArrayList<View>();
	    
	    //图片加载的方式
	    mImg1 = new ImageView(mActivity);
	    mImg1.setImageResource(R.drawable.priveria_guide_1);
	    mImg1.setScaleType(ImageView.ScaleType.FIT_XY);
	    mImg1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    mListViews.add(mImg1);
	    
	    mImg2 = new ImageView(mActivity);
	    mImg2.setImageResource(R.drawable.priveria_guide_2);
	    mImg2.setScaleType(ImageView.ScaleType.FIT_XY);
	    mImg2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    mListViews.add(mImg2);
	    
	    mImg3 = new ImageView(mActivity);
	    mImg3.setImageResource(R.drawable.priveria_guide_3);
	    mImg3.setScaleType(ImageView.ScaleType.FIT_XY);
	    mImg3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    mListViews.add(mImg3);
	    
	    mImg4 = new ImageView(mActivity);
	    mImg4.setImageResource(R.drawable.priveria_guide_4);
	    mImg4.setScaleType(ImageView.ScaleType.FIT_XY);
	    mImg4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    mListViews.add(mImg4);
	    
	    // The adapter serves the four ImageViews in the order they were added, and this activity
	    // receives page changes to drive the button.
	    mPager.setAdapter(new CommunityPagerAdapter(mListViews));
	    mPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void setUpTopView() {
		super.setUpTopView();
		mTopTitleView.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View aView) {
		// Every click routed here opens the next screen, whichever view fired it; in this file
		// only the continue button registers this listener.
		startActivity(new Intent(mActivity, DeepAccelerateActivity.class));
		finish();
	}
	
	/**
	 *设置第四页的显示
	 */
	@Override
	public void onPageSelected(int position) {
		// With four pages the last index is 3: selecting page 3 shows the button and pages 0 to 2
		// hide it, so swiping back removes it again.
		if(position==mListViews.size()-1){
			mToMainBtn.setVisibility(View.VISIBLE);
		}else
			mToMainBtn.setVisibility(View.GONE);
	}
	
}
