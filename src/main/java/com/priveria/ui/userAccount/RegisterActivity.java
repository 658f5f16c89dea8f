/*
 * Registration screen with email, password, a confirmation field and a show-password checkbox,
 * plus a link to a login screen. The register button validates the fields and calls
 * commitRegister, which sends a RegisterRequest on a new NetDataEngine and shows the dialog.
 * mailLogin and logout build login and logout requests the same way. Replies come back through
 * onResult and onProtocolError, which store the server tips and post a message code to the
 * handler. Code 17 finishes with RESULT_OK, and -1 toasts the tips. A login or logout reply that
 * carries a user also sets App.mCurrentUserInfo and writes two preference keys before posting 18.
 */
package com.priveria.ui.userAccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rallara.super360.R;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.protocol.account.login.LoginRequest;
import com.renvatec.engine.protocol.account.login.LoginResponse;
import com.renvatec.engine.protocol.account.logout.LogoutRequest;
import com.renvatec.engine.protocol.account.logout.LogoutResponse;
import com.renvatec.engine.protocol.account.register.RegisterRequest;
import com.renvatec.engine.protocol.account.register.RegisterResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.entity.info.UserInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	public final static int REGISTER = 1;
	public final static int LOGIN = 2;
	
	private EditText mMail;
	private EditText mPassword;
	private EditText mPassword2;
	private Button mRegisterBtn;
	private CheckBox mCheck;
	private LinearLayout mPass2Layout;
	private LinearLayout mNotifyLoginLayout;
	/**
	 * Preference store "priveria_sharedpreferences_account"; written only when a login or logout
	 * reply carries a user.
	 */
	private PreferencesUtil mAccountPrefUtil;
	
	/**
	 * Last submitted credentials, set only in doRegBtnAction just before commitRegister.
	 */
	private String mName;
	private String mPass;
	
	/**
	 * Mirrors the checkbox; when true the confirmation row is hidden and not compared.
	 */
	private boolean isShowPassword = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_register);
		// Must exist before any reply arrives, because onResult writes to it.
		mAccountPrefUtil = new PreferencesUtil(this, "priveria_sharedpreferences_account");
		mHandler = handler;
		setUpTopView();
		initView();
	}

	
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
        if( mTopTitleView != null ){
            mTopTitleView.setOnTitleClickListener(this);
            mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
            mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
            mTopTitleView.setCenterText(R.string.priveria_user_account_register);
        }
    }
	public void initView() {
		mRegisterBtn = (Button) findViewById(R.id.reg_btn);
		// This activity listens for both the button and the login link; onClick tells them apart
		// by view id.
		mRegisterBtn.setOnClickListener(this);
		mMail = (EditText) findViewById(R.id.email);
		mPassword = (EditText) findViewById(R.id.password);
		mPassword2 = (EditText) findViewById(R.id.password2);
		mPass2Layout = (LinearLayout) findViewById(R.id.pass2_layout);
		mCheck = (CheckBox) findViewById(R.id.show_pass);
		mCheck.setOnCheckedChangeListener(this);
		mNotifyLoginLayout = (LinearLayout) findViewById(R.id.notify_login_layout);
		mNotifyLoginLayout.setOnClickListener(this);
	}
	
	
	
	/**
	 * 注册请求处理
	 * @param name
	 * @param pass
	 */
	protected void commitRegister(String name,String pass){
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		RegisterRequest request = new RegisterRequest(mDataCollection);
		request.setmUrl("http://app.service-host.example/priveria_android/androidbible");
		request.request = getUserInfo(name,pass);
		mDataEngine.setmRequest(request);

		RegisterResponse response = new RegisterResponse(mDataCollection); 
		mDataEngine.setmResponse(response);

		// An encoding failure is only printed, and the dialog is still shown.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mDialog.show();
	}
	
	private UserInfoRequest getUserInfo(String name , String pass){
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.username=name;
		userInfoRequest.password=pass;
		return userInfoRequest;
	}
	
	/**
	 * 邮箱登陆
	 * @param name
	 * @param pass
	 */
	public void mailLogin(String name,String pass) {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		LoginRequest request = new LoginRequest(mDataCollection);
		request.setmUrl("http://app.service-host.example/priveria_android/androidbible");
		// Login reuses the same name and password builder as registration.
		request.request = getUserInfo(name,pass);
		mDataEngine.setmRequest(request);
		
		LoginResponse response = new LoginResponse(mDataCollection); 
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDialog.show();
	}

	public void logout() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		// The logout request carries no user fields.
		LogoutRequest request = new LogoutRequest(mDataCollection);
		request.setmUrl("http://app.service-host.example/priveria_android/androidbible");
		mDataEngine.setmRequest(request);

		LogoutResponse response = new LogoutResponse(mDataCollection); 
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDialog.show();
	}

	@Override
	public void onRightTitleClick(View v) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_btn:
			doRegBtnAction();
			break;
		case R.id.notify_login_layout:
			doToLoginAction();
			break;
		}
	}

	private void doToLoginAction() {
		// Opens the login screen for a result with request code 0, then closes this screen.
		mActivity.startActivityForResult(new Intent(mActivity, BindingAccountActivity.class), 0);
		finish();
	}

	private void doRegBtnAction() {
		
		// The only email check is that an '@' is present, so "a@" passes.
		if(!mMail.getText().toString().contains("@")){
			AppToast.getToast().show("请输入正确的邮箱格式");
			return;
		}
		// Checks the untrimmed password, which needs at least six characters.
		if(mPassword.getText().toString().length()<6){
			AppToast.getToast().show("密码太短");
			return;
		}
		// With the show-password box checked the confirmation is skipped; otherwise both fields
		// must match exactly, with no trimming.
		if(isShowPassword || mPassword.getText().toString().equals(mPassword2.getText().toString())){
			mName = mMail.getText().toString();
			mPass = mPassword.getText().toString();
			commitRegister(mName,mPass);
		}else{
			AppToast.getToast().show("2次输入的密码不一致");
		}
		
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Null replies and failure codes are dropped here after the base class has seen them.
		if (aData == null || aData.code != 0) return;
		if( aData instanceof RegisterResponse){
			mTips = aData.tips;
			mHandler.sendEmptyMessage(17);
		}else if (aData instanceof LoginResponse ||
				aData instanceof LogoutResponse) {
			UserInfo _user = null;
			// Both reply types expose mUser; a null user leaves the current user and preferences
			// unchanged, but 18 is still posted.
			if (aData instanceof LoginResponse) {
				_user = ((LoginResponse) aData).mUser;
			} else if (aData instanceof LogoutResponse) {
				_user = ((LogoutResponse) aData).mUser;
			}
			if (_user != null) {
				App.mCurrentUserInfo.mUserInfo = _user;
				mAccountPrefUtil.putBoolean("com.priveria.user.activeSoft", true);
				mAccountPrefUtil.putString("com.priveria.server.type", "server");
			}
			mTips = aData.tips;
			// The handler has no case for 18, so it only dismisses the dialog.
			mHandler.sendEmptyMessage(18);
		}
	
	}
	
	@Override
	public void onProtocolError(ResponseData aData) {
		// Tips come from the failing reply and are shown by the -1 case.
		mTips = aData.tips;
		mHandler.sendEmptyMessage(-1);
	}
	
	protected final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for every code, including unmatched ones.
			mDialog.dismiss();
			switch (msg.what) {
			case -1:
				AppToast.getToast().show(mTips);	
				break;
			case 17:
				AppToast.getToast().show(R.string.priveria_user_account_register_sucess);
				mActivity.setResult(RESULT_OK);
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		isShowPassword = flag;
		if(!isShowPassword){
			// Unchecked restores masked text input and brings back the confirmation row.
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mPass2Layout.setVisibility(View.VISIBLE);
		}else{
			// Checked switches to visible password input and hides the confirmation row.
			mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mPass2Layout.setVisibility(View.GONE);
		}
	}
}
