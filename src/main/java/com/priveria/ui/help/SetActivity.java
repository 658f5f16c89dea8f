/*
 * Settings screen with two checkbox options stored in shared preferences: opening the community
 * from the main screen, and night mode. It also has rows that open message settings,
 * auto-accelerate settings, the scoring rules page and the about page. onCreate wires the views in
 * initUI before initData reads the preferences into the checkboxes, because setting those checks
 * fires onCheckedChanged, which writes back through mPrefUtil and applies night mode. Row clicks
 * in onClick flip the matching checkbox, and the checkbox listener is where each new value is
 * stored.
 */
package com.priveria.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.baseView.TopTitleView;
import com.priveria.guide.GuideHelp;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.phoneAccelerate.set.AccelerateSetActivity;
import com.priveria.util.PreferencesUtil;

/**
 * 关于，评分标准，关于，消息设置，自动加速
 * 
 */
public class SetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private RelativeLayout mScroeRuleLayout, mAboutLayout, mMsgSetLayout,
			mAutoAccLayout, mMainCommunityLayout, mSkinNightLayout;
	private CheckBox mMainCommunityCheck, mSkinNightCheck;
    private PreferencesUtil mPrefUtil;
    private GuideHelp mGuideHelp;
    private ImageView mNewItemImg;
    /**
     * Stays false until setTime has run once, so the first call to setTime never opens the time
     * dialog.
     */
    private boolean isLoad = false ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_setting_layout);
		mGuideHelp = new GuideHelp(this);
		initUI();
		// Must follow initUI, because initData calls setChecked on checkboxes whose listeners are
		// already registered, so a restored value can re-enter onCheckedChanged.
		initData();
		// 用户行为数据统计
		DataEngine.getInstance(this).saveUserAction(3011);
	}

	@Override
	public void initUI() {
		setUpTopView();
		mScroeRuleLayout = (RelativeLayout) findViewById(R.id.score_rule_layout);
		mAboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		mAboutLayout.setOnClickListener(this);
		mScroeRuleLayout.setOnClickListener(this);
		mMsgSetLayout = (RelativeLayout) findViewById(R.id.msg_set_layout);
		mAutoAccLayout = (RelativeLayout) findViewById(R.id.auto_acc_layout);
		mNewItemImg = (ImageView) findViewById(R.id.auto_acc_new_img);
		mMsgSetLayout.setOnClickListener(this);
		mAutoAccLayout.setOnClickListener(this);

		//主界面设置
		mMainCommunityLayout = (RelativeLayout) findViewById(R.id.main_community_layout);
		mMainCommunityLayout.setOnClickListener(this);
		mMainCommunityCheck = (CheckBox) findViewById(R.id.check_main_community_message);
		mMainCommunityCheck.setOnCheckedChangeListener(this);
		
		//单击夜间模式
		mSkinNightCheck = (CheckBox) findViewById(R.id.check_skin_night_message);
		mSkinNightCheck.setOnCheckedChangeListener(this);
		mSkinNightLayout = (RelativeLayout) findViewById(R.id.main_skin_night_layout);
		mSkinNightLayout.setOnClickListener(this);	

	}
    
	/**
	 * 初始化设置数据
	 */
    private void initData(){
    	// Assigned before the setChecked calls below, since any call that changes a checkbox runs
    	// onCheckedChanged, which writes through mPrefUtil; with night mode stored as true this
    	// also dims the window again when the screen opens.
    	mPrefUtil = new PreferencesUtil(this,"priveria_sharedpreferences_setting");
    	//设置主界面单击打开社区
    	mMainCommunityCheck.setChecked(mPrefUtil.getBoolean("com.priveria.set.main.community",false));
    	//界面的夜間模式設置
    	mSkinNightCheck.setChecked(mPrefUtil.getBoolean("com.priveria.set.skin.night.check", false));
    	
    	// The new-item badge on the auto-accelerate row follows the same guide key that onClick
    	// records when that row is tapped.
    	if(mGuideHelp.isNeedShow("com.priveria.guide.setting.item_v4.8.2")){
    		mNewItemImg.setVisibility(View.VISIBLE);
    	} else {
    		mNewItemImg.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_set_layout://消息设置
			startActivityForResult(new Intent(mActivity, MsgSetActivity.class),0);
			break;
		case R.id.auto_acc_layout:
			startActivityForResult(new Intent(mActivity,AccelerateSetActivity.class),0);
			// Records the guide key checked in initData and hides the badge at once rather than
			// waiting for the next load.
			mGuideHelp.setShowFlag("com.priveria.guide.setting.item_v4.8.2");
			mNewItemImg.setVisibility(View.GONE);
			break;
		case R.id.main_skin_night_layout:
			//夜间模式状态取反
			boolean isChecked = !mPrefUtil.getBoolean("com.priveria.set.skin.night.check", false);
			// The new value is the stored flag negated, so a stored false gives true;
			// setChecked(true) runs onCheckedChanged, which stores true and calls changeSkinMode,
			// so the preference already reads true when the call below runs, and openNightMode
			// needs that before it dims.
			mSkinNightCheck.setChecked(isChecked);
			changeSkinMode(isChecked);
			break;
		case R.id.main_community_layout://主界面设置

			// Same toggle pattern with no direct action here: the checkbox listener stores the
			// flipped value.
			mMainCommunityCheck.setChecked(!mPrefUtil.getBoolean("com.priveria.set.main.community", false));
			
			break;
		case R.id.score_rule_layout://评分标准
			// 用户行为数据
			DataEngine.getInstance(this).saveUserAction(3021);
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			// WebViewActivity switches to the scoring-rules address and title when this type is
			// "explain".
			intent.putExtra("com.priveria.webview.web.type", "explain");
			startActivity(intent);
			break;
		case R.id.about_layout://关于
			// 用户行为数据
			DataEngine.getInstance(this).saveUserAction(3022);
			startActivityForResult(new Intent(mActivity, AboutActivity.class),0);
			break;
		}
	}

	/**
	 * 设置Top标题
	 */
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(R.string.priveria_set_title);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_yao_yao:
			mPrefUtil.putBoolean("com.priveria.set.yaoyiyao", isChecked);
			break;
			
		case R.id.check_accelerate_time:
			setTime(isChecked);
			break;
			
		case R.id.check_skin_night_message:
			// Stored before changeSkinMode because openNightMode reads this key and only dims when
			// it is true.
			mPrefUtil.putBoolean("com.priveria.set.skin.night.check", isChecked);
			changeSkinMode(isChecked);
			break;
			
		case R.id.check_main_community_message:
			mPrefUtil.putBoolean("com.priveria.set.main.community", isChecked);
			break;
		}
	}
	
	/**
	 * 改變主界面的夜間模式
	 * @param isChange
	 */
	private void changeSkinMode(boolean isChange){
		// True dims the window through openNightMode; false writes screenBrightness back as the
		// window brightness, a value this class never sets.
		if(isChange){
			SkinNightSet.openNightMode(this);
		} else {
			SkinNightSet.resumeNightMode(this, screenBrightness);
		}
	}
	/**
	 * 保存定时清理的开关设置，非首次加载且开启时弹出时间设置对话框
	 * @param isChecked
	 */
	private void setTime(boolean isChecked){
		mPrefUtil.putBoolean("com.priveria.set.tim.clear", isChecked);
		// Example: a first call with true stores true and skips the dialog; a later call with true
		// stores it and opens dialog 1. A false value is stored and never opens it.
		if(isChecked && isLoad){
			showDialog(1);
		}
		isLoad = true ;
	}
}
