/*
 * Hosts two SoftMoveActivity pages as tabs, the first for "phone" and the second for "sdcard". It
 * overrides hooks of BaseTabActivity to supply the title bar setup, tab labels, pages, page tags
 * and cursor width. Pages and tags are appended in the same order, so index 0 is the phone page in
 * both lists.
 */
package com.priveria.ui.tools.sofetwaremanager.move;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.ui.baseActivity.BaseTabActivity;

import java.util.ArrayList;

/**
 * A two-tab host. Each tab is a SoftMoveActivity opened with a different
 * "com.priveria.app.type" extra.
 */
public class SoftMoveTabActivity extends BaseTabActivity{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitile(R.string.wjbd_title_soft_move);
        setCusorImage(R.drawable.wjbd_tab_slip_line_long);
        DataEngine.getInstance(this).saveUserAction(3041);
    }
    
   @Override
   protected void setUpTopView() {
       super.setUpTopView();
       // Shows the title bar but hides the three right-side controls and the centre image, leaving
       // the back icon and the centre text.
       mTopTitleView.setVisibility(View.VISIBLE);
       
       mTopTitleView.setThirdRightVisibility(false);
       mTopTitleView.setSedRightVisibility(false);
       mTopTitleView.setRightVisibility(false);
       mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
       mTopTitleView.setCenterText(R.string.priveria_tools_hot_app_title);
       mTopTitleView.setCenterImageViewVisibility(false);
   }
   
   @Override
   protected String[] getTabTexts() {
       return mActivity.getResources().getStringArray(R.array.soft_manage_tab_names);
   }
   
   @Override
   protected ArrayList<View> getPageView() {
       // One key list serves both pages; the value list is cleared and refilled between the calls,
       // so the first page gets "phone" and the second gets "sdcard".
       ArrayList<String> _keys = new ArrayList<String>();
       ArrayList<String> _vals = new ArrayList<String>();
       _keys.add("com.priveria.app.type");
       
       _vals.add("phone");
       mListViews.add(activityToView("0", _keys, _vals, SoftMoveActivity.class));
       
       _vals.clear();
       _vals.add("sdcard");
       mListViews.add(activityToView("1", _keys, _vals, SoftMoveActivity.class));
       return mListViews;
   }
   
   @Override
   protected ArrayList<String> getPageViewTag() {
       // Tags follow the same order as the pages added in getPageView.
       mContainListTags.add("phone");
       mContainListTags.add("sdcard");
       return mContainListTags;
   }
   
   @Override
   protected int getCursorWidth() {
       // Measures the same slip-line image that onCreate sets as the cursor, so the cursor width
       // matches that image.
       Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wjbd_tab_slip_line_long);
       return bitmap.getWidth();
   }	
}
