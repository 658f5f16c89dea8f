/*
 * Shows and saves the smart-clean settings: five check boxes each write one boolean to the
 * settings preferences file, and the timed-clean box also lets the user pick a daily time.
 * onCreate runs initUI, which finds the views and registers this activity as the listener for
 * every box, then initData, which loads the saved time and check states. When setChecked changes a
 * box's state during that load, onCheckedChanged fires and writes the same value back; isLoad
 * keeps that pass from opening the time picker. Picking a time stores the hour and minute and
 * redraws the time label through setTimeViewData.
 */
package com.priveria.ui.tools.phoneAccelerate.set;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rallara.super360.R;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.phoneAccelerate.DeepAccelerateActivity;
import com.priveria.util.PreferencesUtil;

/**
 * 手机加速设置项
 * @ClassName: AccelerateSetActivity 
 */
public class AccelerateSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	/**
	 * False until initData has restored the checks, so the check restored there does not open the
	 * time picker.
	 */
	private boolean isLoad = false ;
	private CheckBox mScreenCheck;
	private CheckBox mBootCheck;
	private CheckBox mMemCheck;
	private CheckBox mYaoyaoCheck;
	private CheckBox mAccelerateCheck ;
	private TextView mTimeView ;
	private TextView mDeepCleanline ;
	private PreferencesUtil mPrefUtil ;
	/**
	 * Chosen clock time for timed cleaning, hour 0–23 and minute 0–59 as the picker reports them;
	 * loaded in initData and replaced in onTimeSet.
	 */
	public int mHour;
	public int mMin ;

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_accelerate_set_layout);
		initUI();
		initData();
	}
    //初始化数据
    private void initData() {
    	// Must come before the setChecked calls below, since each state change calls
    	// onCheckedChanged, which writes through mPrefUtil.
    	mPrefUtil = new PreferencesUtil(this, "priveria_sharedpreferences_setting");
    	mHour = mPrefUtil.getInt("com.priveria.set.time.hour", 0) ;
    	mMin = mPrefUtil.getInt("com.priveria.set.min", 0) ;
    	mYaoyaoCheck.setChecked(mPrefUtil.getBoolean("com.priveria.set.yaoyiyao",false));
    	mAccelerateCheck.setChecked(mPrefUtil.getBoolean("com.priveria.set.tim.clear",false));
    	mBootCheck.setChecked(mPrefUtil.getBoolean("com.wjbd.set.boot.acce",false));
    	// The memory and screen boxes default to checked when nothing is saved, the other three to
    	// unchecked.
    	mMemCheck.setChecked(mPrefUtil.getBoolean("com.wjbd.set.mem.flag.acce",true));
    	mScreenCheck.setChecked(mPrefUtil.getBoolean("com.wjbd.set.screen.acce",true));
    	setTimeViewData();
    	isLoad = true ;
	}
	//初始化控件
    @Override
	public void initUI() {
    	setUpTopView();
		mTimeView = (TextView) findViewById(R.id.time_view);
		mDeepCleanline = (TextView) findViewById(R.id.topline) ;
		mDeepCleanline.setOnClickListener(this);
		mYaoyaoCheck = (CheckBox) findViewById(R.id.check_yao_yao);
		mAccelerateCheck = (CheckBox) findViewById(R.id.check_accelerate_time);
		
		mScreenCheck = (CheckBox) findViewById(R.id.check_user_present_clear);
		mBootCheck = (CheckBox) findViewById(R.id.check_boot_clear);
		mMemCheck = (CheckBox) findViewById(R.id.check_mem_flag);
		
		mYaoyaoCheck.setOnCheckedChangeListener(this);
		mAccelerateCheck.setOnCheckedChangeListener(this);
		mScreenCheck.setOnCheckedChangeListener(this);
		mBootCheck.setOnCheckedChangeListener(this);
		mMemCheck.setOnCheckedChangeListener(this);
	}
    
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText("智能清理设置");
		}
	}
	/**
	 * Runs when the user confirms the picker: keeps the time in the fields for later dialogs and
	 * labels, and saves it under the hour and minute keys that initData reads.
	 */
	private TimePickerDialog.OnTimeSetListener setStartListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay ;
			mMin = minute ;
			mPrefUtil.putInt("com.priveria.set.time.hour", mHour) ;
			mPrefUtil.putInt("com.priveria.set.min", mMin) ;
			setTimeViewData();
		}
	} ;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box maps to one preference key; the timed-clean box goes through setTime so it can
		// also open the picker.
		switch (buttonView.getId()) {
		case R.id.check_yao_yao:
			mPrefUtil.putBoolean("com.priveria.set.yaoyiyao", isChecked) ;
			break;
		case R.id.check_accelerate_time:
			setTime(isChecked) ;
			break ;
		case R.id.check_user_present_clear:
			mPrefUtil.putBoolean("com.wjbd.set.screen.acce", isChecked) ;
			break ;
		case R.id.check_boot_clear:
			mPrefUtil.putBoolean("com.wjbd.set.boot.acce", isChecked) ;
			break ;
		case  R.id.check_mem_flag:
			mPrefUtil.putBoolean("com.wjbd.set.mem.flag.acce", isChecked) ;
			break ;
		}
	}

	// The first call comes from restoring the saved state, so the time picker only opens on later checks
	private void setTime(boolean isChecked) {
		mPrefUtil.putBoolean("com.priveria.set.tim.clear", isChecked) ;
		if(isChecked && isLoad) {
			// Id 1 is the only id onCreateDialog builds a dialog for.
			showDialog(1) ;
		}
		isLoad = true ;
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == 1) {
			// Opens at mHour and mMin in 24-hour mode, which initData loads from the saved time
			// (00:00 before any pick).
			return new TimePickerDialog(this,setStartListener,mHour,mMin,true) ;
		}
		return null ;
		
	}
	/**
	 * Puts the saved time in front of the label only while the timed-clean preference is on,
	 * reading the stored flag rather than the box.
	 */
	private void setTimeViewData() {
		if(mPrefUtil.getBoolean("com.priveria.set.tim.clear",false)) {
			mTimeView.setText(getTimeStr()) ;
		} else {
			mTimeView.setText("自动清理加速手机") ;
		}
		
	}
	private String getTimeStr() {
		StringBuffer sb = new StringBuffer() ;
		// For 7 and 5 this yields "07:05" followed by the label text.
		sb.append(addZero(mHour)).append(":").append(addZero(mMin)).
		append("自动清理加速手机") ;
		return sb.toString() ;
	}
	/**
	 * Pads single-digit values to two characters: 7 gives "07", while 12 stays "12".
	 */
	private String addZero(int aTime) {
		String aNum = new StringBuilder(String.valueOf(aTime)).toString() ;
		if(aNum.length() == 1) {
			aNum = "0" + aNum ;
		}
		return aNum ;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topline: {
			startActivity(new Intent(this,DeepAccelerateActivity.class)) ;
			break ;
		}
		default:
			break;
		}
	}
}
