/*
 * An Activity that only applies the community main layout and implements the three tab callbacks
 * as empty methods. Its protected view, list and index fields are never assigned here.
 */
package com.priveria.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rallara.super360.R;
import com.priveria.baseView.TabBar;
import com.priveria.baseView.TopTitleView;
import com.priveria.listener.OnTabBarListener;

import java.util.List;

public class TestViewPagerActivity extends Activity implements OnTabBarListener
{

    public static final String DEFAULETPAGE = "default_selected_page";

    protected ViewPager mPager;

    protected List<View> listViews;

    protected TopTitleView mTopTitleView;

    protected TabBar mTabBar;

    protected Activity mActivity;

    protected int offset = 0;// 动画图片偏移量

    protected int currIndex = 0;// 当前页卡编号

    protected int mDefaultPage = 0;

    /** 第一次加载 */
    protected Boolean isFistTimeLoad = true;

    /** 默认未点击状态 */
    protected int[] mImgs_normal = new int[] {};

    /** 默认点击状态 */
    protected int[] mImgs_pressed = new int[] {};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // None of the protected view fields is looked up here, so they remain null unless a
        // subclass assigns them.
        setContentView(R.layout.priveria_community_main);
    }

    public void onTabClick(View view, int lastPosition, int currentCosition)
    {

    }

    @Override
    public void onTabChanged(int lastPosition, int currentCosition)
    {

    }

    @Override
    public void onTabChangeFinished()
    {

    }


}
