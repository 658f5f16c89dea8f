/*
 * Shows a fixed settings screen. onCreate inflates the layout and looks up three text views and
 * two image views, then init sets up the title bar and fills those views with constant string and
 * drawable resources. The only behaviour wired up is the title bar's left button, which closes the
 * activity. The other click, title and network callbacks required by the implemented interfaces
 * have empty bodies.
 */
package com.priveria.ui.tools.widgetSetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.baseView.TopTitleView;
import com.priveria.listener.OnTitleClickListener;

public class WidgetSettingActivity extends Activity implements View.OnClickListener,OnTitleClickListener,NetDataCallBack
{

    /**
     * Holds this same activity, assigned in onCreate, so onLeftTitleClick can finish the screen
     * itself.
     */
    private Activity mActivity;
    private TopTitleView mTopTitleView;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private ImageView mImageView1;
    private ImageView mImageView2;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_widget_setting);
        mActivity = this;
        // These lookups must follow setContentView, which is why they come before init; setUpView
        // uses the results without null checks, so every one of these ids must exist in the
        // layout.
        mTextView1=(TextView) findViewById(R.id.widget_setting_text1);
        mTextView2=(TextView) findViewById(R.id.widget_setting_text2);
        mTextView3=(TextView) findViewById(R.id.widget_setting_text3);
        mImageView1=(ImageView) findViewById(R.id.widget_setting_img1);
        mImageView2=(ImageView) findViewById(R.id.widget_setting_img2);
        init();
    }
    
    public void init()
    {
        setUpTopView();
        setUpView();
    }
    
    public void setUpTopView(){
        // Unlike the body views, the title bar is optional: if the layout has no such view, its
        // setup is skipped entirely.
        mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
        if(mTopTitleView != null ){
            // Registering this activity routes every title bar click to the on…TitleClick methods
            // below.
            mTopTitleView.setOnTitleClickListener(this);
            mTopTitleView.setCenterText(R.string.t_7_6);
            mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
        }
    }
    
    public void setUpView()
    {
        mTextView1.setText(R.string.priveria_widget_setting1);
        mTextView2.setText(R.string.priveria_widget_setting2);
        mTextView3.setText(R.string.priveria_widget_setting3);
        mImageView1.setBackgroundResource(R.drawable.priveria_list_detail_bg);
        mImageView2.setBackgroundResource(R.drawable.priveria_list_detail_bg);
    }

    @Override
    public void onClick(View v)
    {
        
    }

    public void setOnTitleClickListener(OnTitleClickListener mTitleClickListener)
    {
        
    }

    @Override
    public void onLeftTitleClick(View v)
    {
        // The left slot shows the back icon set above, so pressing it simply closes this screen.
        mActivity.finish();
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo)
    {
        
    }

    @Override
    public void onResult(ResponseData aData)
    {
        
    }

    @Override
    public void onRightTitleClick(View v)
    {
        
    }

    @Override
    public void onCenterTitleClick(View v)
    {
        
    }

    @Override
    public void onSedRightTitleClick(View v)
    {
        
    }

    @Override
    public void onThirdRightTitleClick(View v)
    {
        
    }

    @Override
    public void onProtocolError(ResponseData aData)
    {
        
    }

}
