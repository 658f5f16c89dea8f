/*
 * Builds one screen that either changes a password or asks the server to reset it, picking the
 * mode from an integer intent extra read in onCreate. The mode must be set before setUpTopView and
 * initView run, because both choose the title text and the visible rows from it. The right title
 * button checks the visible fields and calls changePassword or resetPassword. Each of these builds
 * a request and response pair on a new NetDataEngine, starts the connection and shows the dialog.
 * A successful response reaches onResult, which posts message 19 so the handler can toast, set
 * RESULT_OK and finish.
 */
package com.priveria.ui.userAccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rallara.super360.R;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.protocol.account.changePassword.ChangePasswordRequest;
import com.renvatec.engine.protocol.account.changePassword.ChangePasswordResponse;
import com.renvatec.engine.protocol.account.resetPassword.ResetPasswordRequest;
import com.renvatec.engine.protocol.account.resetPassword.ResetPasswordResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.ApnUtil;

import java.io.UnsupportedEncodingException;

public class ManagePasswordActivity extends BaseActivity {
	/**
	 * Mode values compared against the "com.priveria.pass.manage.type" extra; the default of 0
	 * matches neither constant.
	 */
	public final static int MANAGE_CHANGE_PASS = 0x01;
	public final static int MANAGE_RESET_PASS = 0x02;
	
	protected EditText mMail;
	protected EditText mPasswordOld;
	protected EditText mPasswordNew1;
	protected EditText mPasswordNew2;
	private LinearLayout mEmailLayout;
	private LinearLayout mOldPassLayout;
	private LinearLayout mNewPassLayout;
	private LinearLayout mNewPass2Layout;
	
	/**
	 * With mode 0 the title shows the change text and the email row is hidden, yet
	 * onRightTitleClick takes its non-change branch and answers with an input error toast.
	 */
	protected int mManageType;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_manage_password_lay);
		if( mIntent != null ){
			// A missing extra leaves the mode at 0.
			mManageType = mIntent.getIntExtra("com.priveria.pass.manage.type", 0);
		}
		// Sends this activity's messages to the handler below, which onResult reaches through
		// mHandler.
		mHandler = handler;
		setUpTopView();
		initView();
	}

	
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
        if( mTopTitleView != null ){
            mTopTitleView.setOnTitleClickListener(this);
            if( mManageType == MANAGE_RESET_PASS ){
            	mTopTitleView.setCenterText(R.string.priveria_user_account_btn_reset_pass);
            } else {
            	mTopTitleView.setCenterText(R.string.priveria_user_account_btn_changge_pass);
            }
            mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
            mTopTitleView.setRightImageRes(R.drawable.priveria_question_community_tijiao_qs_btn);
        }
    }
	
	
	public void initView() {
		mMail = (EditText) findViewById(R.id.reset_mail);
		mPasswordOld = (EditText) findViewById(R.id.reset_password);
		mPasswordNew1 = (EditText) findViewById(R.id.reset_password_new1);
		mPasswordNew2 = (EditText) findViewById(R.id.reset_password_new2);
		mEmailLayout = (LinearLayout) findViewById(R.id.mail_layout);
		mOldPassLayout = (LinearLayout) findViewById(R.id.old_pass_layout);
		mNewPassLayout = (LinearLayout) findViewById(R.id.new_pass_layout);
		mNewPass2Layout = (LinearLayout) findViewById(R.id.new_pass2_layout);
		// Reset mode shows only the email row; any other mode hides the email row and keeps the
		// password rows.
		if( mManageType == MANAGE_RESET_PASS ){
			mOldPassLayout.setVisibility(View.GONE);
			mNewPassLayout.setVisibility(View.GONE);
			mNewPass2Layout.setVisibility(View.GONE);
			mEmailLayout.setVisibility(View.VISIBLE);
		} else {
			mEmailLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param name 用户名
	 */
	public void resetPassword(String name) {
		// When offline, only a toast is shown, so no dialog is left waiting for a reply.
		if( ApnUtil.isNetAvailable(mActivity) ) {
			NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
			DataCollection mDataCollection = new DataCollection(mActivity);
			ResetPasswordRequest request = new ResetPasswordRequest(mDataCollection);
			request.setmUrl("http://app.service-host.example/priveria_android/androidbible");
			request.username = name;
			mDataEngine.setmRequest(request);
	
			ResetPasswordResponse response = new ResetPasswordResponse(mDataCollection); 
			mDataEngine.setmResponse(response);
	
			// An encoding failure is only printed, and the dialog below is still shown.
			try {
				mDataEngine.connection();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The handler dismisses this dialog when any message arrives.
			mDialog.show();
		} else {
			AppToast.getToast().show(R.string.network_error);
		}
	}
	
	/**
	 * @param name 用户名
	 * @param pass 原密码
	 * @param newPass 新密码
	 */
	public void changePassword(String name , String pass, String newPass) {
		if( ApnUtil.isNetAvailable(mActivity) ){
			NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
			DataCollection mDataCollection = new DataCollection(mActivity);
			ChangePasswordRequest request = new ChangePasswordRequest(mDataCollection);
			request.setmUrl("http://app.service-host.example/priveria_android/androidbible");
			// The change request carries name, old password and new password in one
			// UserInfoRequest.
			request.request = getUserInfo(name,pass,newPass);
			mDataEngine.setmRequest(request);
			
			ChangePasswordResponse response = new ChangePasswordResponse(mDataCollection); 
			mDataEngine.setmResponse(response);
			
			try {
				mDataEngine.connection();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mDialog.show();	
		} else {
			AppToast.getToast().show(R.string.network_error);
		}
		
	}
	
	private UserInfoRequest getUserInfo(String name,String pass,String newPass){
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.username=name;
		userInfoRequest.password=pass;
		userInfoRequest.newpassword=newPass;
		return userInfoRequest;
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Null replies and nonzero codes are dropped here after the base class has seen them.
		if (aData == null || aData.code != 0) return;
		if (aData instanceof ChangePasswordResponse || aData instanceof ResetPasswordResponse) {
			mTips = aData.tips;
			mHandler.sendEmptyMessage(19);
		}
	}
	
	protected final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for every message code, including unmatched ones.
			mDialog.dismiss();
			switch (msg.what) {
			case -1:
				AppToast.getToast().show(mTips);
				break;
			case 19:
				AppToast.getToast().show(R.string.priveria_user_account_pass_change_sucess);
				ManagePasswordActivity.this.setResult(RESULT_OK);
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRightTitleClick(View v) {
		if( mManageType ==  MANAGE_CHANGE_PASS){
			// Lengths count raw characters before trimming, so each new password needs at least
			// five; "abcd" returns silently with no toast.
			if( mPasswordNew1.length() <= 4 || mPasswordNew2.length() <= 4 ){
				return ;
			}
			String _name = mMail.getText().toString();
			String _password = mPasswordOld.getText().toString();
			// Only the new passwords are trimmed; the old password is sent as typed.
			String _newPassword1 = mPasswordNew1.getText().toString().trim();
			String _newPassword2 = mPasswordNew2.getText().toString().trim();

			// Trimmed values are compared, so "abcde " and "abcde" match and "abcde" is sent.
			if(_newPassword2.equals(_newPassword1)){
				changePassword(_name, _password, _newPassword1);
			} else {
				AppToast.getToast().show(R.string.priveria_user_account_input_pass_diff_error);
			}
		} else {
			// An email field under three characters is rejected before the mode is checked.
			if( mMail.length() < 3   ) {
				AppToast.getToast().show(R.string.priveria_user_account_input_error);
				return ;
			}
			if( mManageType == MANAGE_RESET_PASS ){
				String _name = mMail.getText().toString();
				resetPassword(_name.trim());
			} else {
				AppToast.getToast().show(R.string.priveria_user_account_input_error);
				return ;
			}
		}
	}
}
