/*
 * Settings screen with five message options, each a row plus a checkbox backed by a boolean in the
 * "priveria_sharedpreferences_setting" file. initUI attaches the listeners and initData then loads
 * the stored values. Any checkbox change is written back in onCheckedChanged, and a row tap flips
 * its checkbox by reading the stored value. The default for each key must be the same in initData
 * and onClick: install update, push and main dialog default to true, message center and exit
 * notice to false.
 */
package com.priveria.ui.help;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.PreferencesUtil;

public class MsgSetActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private RelativeLayout mInstallMessageLayout, mMessageCenterLayout,mExitMessageLayout,mPushMsgLayout,mMainDialogLayout;
	private CheckBox mInstallMsgCheck, mMsgCenterChck,mExitCheck,mPushMsgCheck,mMainDialogCheck;
	private PreferencesUtil mPrefUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_msg_setting_layout);
		// initUI attaches the listeners before initData sets the saved states. initData creates
		// mPrefUtil before its first setChecked, so a change fired during loading can write
		// through it.
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		setUpTopView();
		mInstallMessageLayout = (RelativeLayout) findViewById(R.id.install_update_message_layout);
		mMessageCenterLayout = (RelativeLayout) findViewById(R.id.message_center_layout);
		mExitMessageLayout = (RelativeLayout)findViewById(R.id.exit_message_layout);
		mPushMsgLayout = (RelativeLayout)findViewById(R.id.push_message_layout);
		mMainDialogLayout = (RelativeLayout)findViewById(R.id.main_dialog_message_layout);
		
		mInstallMessageLayout.setOnClickListener(this);
		mMessageCenterLayout.setOnClickListener(this);
		mExitMessageLayout.setOnClickListener(this);
		mPushMsgLayout.setOnClickListener(this);
		mMainDialogLayout.setOnClickListener(this);

		mInstallMsgCheck = (CheckBox) findViewById(R.id.check_install_update_message);
		mMsgCenterChck = (CheckBox) findViewById(R.id.check_message_center);
		mExitCheck = (CheckBox)findViewById(R.id.check_exit_message);
		mPushMsgCheck = (CheckBox)findViewById(R.id.check_push_message);
		mMainDialogCheck = (CheckBox)findViewById(R.id.check_main_dialog_message);

		mInstallMsgCheck.setOnCheckedChangeListener(this);
		mMsgCenterChck.setOnCheckedChangeListener(this);
		mExitCheck.setOnCheckedChangeListener(this);
		mPushMsgCheck.setOnCheckedChangeListener(this);
		mMainDialogCheck.setOnCheckedChangeListener(this);
	}

	private void initData() {
		mPrefUtil = new PreferencesUtil(this,
				"priveria_sharedpreferences_setting");
		// If setChecked changes a checkbox's state, onCheckedChanged writes the value just read
		// back to the same key, so loading leaves storage unchanged.
		mExitCheck.setChecked(mPrefUtil
				.getBoolean("com.priveria.set.notice", false));
		mInstallMsgCheck
				.setChecked(mPrefUtil
						.getBoolean("com.priveria.set.install.update",
								true));
		mPushMsgCheck.setChecked(mPrefUtil
				.getBoolean("com.priveria.set.msg.push",
						true));
		mMainDialogCheck.setChecked(mPrefUtil
				.getBoolean("com.priveria.set.msg.main.dialog",
						true));
		mMsgCenterChck
				.setChecked(mPrefUtil
						.getBoolean("com.priveria.set.message.center.notice",
								false));
	}

	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(R.string.priveria_msg_set_title);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case writes one key; an id not listed here is ignored.
		switch(buttonView.getId()){
		case R.id.check_install_update_message:
			mPrefUtil.putBoolean("com.priveria.set.install.update",
					isChecked);
			break;
		case R.id.check_message_center:
			mPrefUtil.putBoolean("com.priveria.set.message.center.notice", isChecked);
			break;
		case R.id.check_push_message:
			mPrefUtil.putBoolean("com.priveria.set.msg.push", isChecked);
			break;
		case R.id.check_main_dialog_message:
			mPrefUtil.putBoolean("com.priveria.set.msg.main.dialog", isChecked);
			break;
		case R.id.check_exit_message:
			mPrefUtil.putBoolean("com.priveria.set.notice", isChecked);
			break;
		}

	}

	// Tapping a row toggles its checkbox based on the stored setting
	@Override
	public void onClick(View v) {
		// A row tap only calls setChecked; the write happens in onCheckedChanged. Example: the
		// push key is unset, so the read gives true, the checkbox becomes false, and false is
		// stored.
		switch (v.getId()) {
		case R.id.install_update_message_layout:
			// Only the install update (3018), message center (3019) and exit notice (3020) rows
			// record a user action; the push and main dialog rows do not.
			DataEngine.getInstance(this).saveUserAction(3018);
			mInstallMsgCheck
					.setChecked(!mPrefUtil
							.getBoolean("com.priveria.set.install.update", true));
			break;
		case R.id.message_center_layout:
			DataEngine.getInstance(this).saveUserAction(3019);
			mMsgCenterChck
					.setChecked(!mPrefUtil
							.getBoolean("com.priveria.set.message.center.notice",false));
			break;
		case R.id.push_message_layout:
			mPushMsgCheck.setChecked(!mPrefUtil
							.getBoolean("com.priveria.set.msg.push",
									true));
			break;
		case R.id.main_dialog_message_layout:
			mMainDialogCheck.setChecked(!mPrefUtil.getBoolean("com.priveria.set.msg.main.dialog", true));
			break;
		case R.id.exit_message_layout:
			DataEngine.getInstance(this).saveUserAction(3020);
			mExitCheck.setChecked(!mPrefUtil.getBoolean("com.priveria.set.notice", false));
			break;
		}
	}

}
