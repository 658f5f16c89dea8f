/*
 * Drives the sign-in screen: email and password login, hand-off to registration, and Sina or QQ
 * Weibo authorization, each sent as a request through NetDataEngine to the same service URL.
 * Replies arrive in onResult, which stores any returned user and posts a code (17, 18 or 20) to
 * the handler. The handler dismisses the progress dialog and continues the flow on the UI thread.
 * The shared field mLoadingID records which flow is running; when PropertiesInfoEngine.isBind
 * reports true, a logout is sent first and doLoginSuccess then issues the pending login.
 * Third-party user details are fetched in AsyncTasks and kept in mThirdUser for that later login
 * call.
 */
package com.priveria.ui.userAccount;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.protocol.account.accountRecord.AccountRecordRequest;
import com.renvatec.engine.protocol.account.accountRecord.AccountRecordResponse;
import com.renvatec.engine.protocol.account.login.LoginRequest;
import com.renvatec.engine.protocol.account.login.LoginResponse;
import com.renvatec.engine.protocol.account.loginThird.LoginThirdRequest;
import com.renvatec.engine.protocol.account.loginThird.LoginThirdResponse;
import com.renvatec.engine.protocol.account.logout.LogoutRequest;
import com.renvatec.engine.protocol.account.logout.LogoutResponse;
import com.renvatec.engine.protocol.account.register.RegisterRequest;
import com.renvatec.engine.protocol.account.register.RegisterResponse;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.entity.AccountRecord;
import com.priveria.entity.info.UserInfo;
import com.priveria.entity.info.UserThirdLoginInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.userAccount.thirdLogin.AuthActivity;
import com.priveria.ui.userAccount.thirdLogin.OAuth;
import com.priveria.ui.userAccount.thirdLogin.qq.QQApi;
import com.priveria.ui.userAccount.thirdLogin.qq.QWeiboType;
import com.priveria.ui.userAccount.thirdLogin.sina.SinaApi;
import com.priveria.ui.userAccount.thirdLogin.sina.SinaV2API;
import com.priveria.ui.userAccount.thirdLogin.util.ConfigUtil;
import com.priveria.util.PreferencesUtil;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

import java.util.ArrayList;

import org.json.JSONException;

public class BindingAccountActivity extends BaseActivity {
	/**
	 * Request code for RegisterActivity; a RESULT_OK reply with it finishes this screen with
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE_REGISTER = 100;
	/**
	 * Request code for AuthActivity; a RESULT_OK reply with it makes onActivityResult fetch the
	 * third-party user and then log in or log out.
	 */
	public static final int REQUEST_CODE_THIRDAUTHR = 101;
    public static final int REQUEST_CODE_LOGIN =102;
	private TopTitleView mTopTitleView;
	
	private ListView mAccountList;
	
	private EditText mAccountEd;
	private EditText mPasswordEd;
	private TextView mFindPass;
	private Button mLoginBtn;// 登陆
	private Button mRegBtn;// 注册
	
	
	private RelativeLayout mLoginBySina;
	private RelativeLayout mLoginByQQ;
	
	private TextView mLoginBySinaText;
	private TextView mLoginByQQText;
	
	
	private AccountListAdapter mAccountAdapter;
	private ArrayList<AccountRecord> mAccountDatas; 
	
	/**
	 * Preferences file where a successful login records the activeSoft flag and the server type.
	 */
	private PreferencesUtil mAccountPrefUtil;
	
	// 从账户列表选择的邮箱账户及其密码
	private String mInMail;
	private String mInPassword;
	
	private int mLoadingID = 0; // 0：普通登录   1：新浪绑定   2：QQ绑定   3：邮箱账户登录   4：邮箱注册
	
	// 新浪微博的部分对象
	private Weibo weibo = null;
	private AccessToken accessToken=null;


	/**
	 * Sina client used by AuthDialogListener to read the authorized user's profile after the Weibo
	 * dialog completes.
	 */
	private SinaV2API mSinaAPI;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_binding_lay);
		
		// Must be created before any reply arrives, because onResult writes to it whenever a
		// response carries a user.
		mAccountPrefUtil = new PreferencesUtil(this, "priveria_sharedpreferences_account");
		
		mSinaAPI = SinaV2API.getInstance(this);
		weibo = Weibo.getInstance();
		
		// Points the inherited mHandler at the handler below, so the codes posted by onResult
		// reach handleMessage.
		mHandler = handler;
		
		setUpTopView();
		initView();
	}
	
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		// The null check lets a layout without the title view load without a crash; clicks on the
		// title go to this activity.
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText("登录");
		}
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		
		mAccountList = (ListView) findViewById(R.id.account_listview);
		mAccountList.setOnItemClickListener(this);
		
		
		mLoginBySina = (RelativeLayout) findViewById(R.id.login_sina);
		mLoginByQQ = (RelativeLayout) findViewById(R.id.login_qq);

		
		mLoginBySina.setOnClickListener(this);
		mLoginByQQ.setOnClickListener(this);
		
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		
		
		mLoginBySinaText = (TextView) findViewById(R.id.login_third_sina_text);
		mLoginByQQText = (TextView) findViewById(R.id.login_third_qq_text);
		
		
		mAccountEd = (EditText) findViewById(R.id.email);
		mPasswordEd = (EditText) findViewById(R.id.password);
		mFindPass = (TextView) findViewById(R.id.find_pass);
		mFindPass.setOnClickListener(this);
		
		mRegBtn = (Button) findViewById(R.id.reg_btn);
		mRegBtn.setOnClickListener(this);
		
		setText();
		
	}
	
	private void setText()
	{
		mLoginBtn.setText("登录");
		mLoginByQQText.setText("登录腾讯微博");
		mLoginBySinaText.setText("登录新浪微博");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_btn:
			doRegAction();
			break;
		case R.id.login_btn:
			doLoginBtnAction();
			break;
		case R.id.find_pass:
			DataEngine.getInstance(this).saveUserAction(3025);
			findPass();
			break;
		case R.id.login_sina:
			DataEngine.getInstance(this).saveUserAction(3027);
			bindSina();
			break;
		case R.id.login_qq:
			DataEngine.getInstance(this).saveUserAction(3026);
			bindQQ();
			break;
		default:
			break;
		}
	}
	
	private void doRegAction()
	{
		DataEngine.getInstance(this).saveUserAction(3023);
		// The reply comes back in onActivityResult under REQUEST_CODE_REGISTER.
		mActivity.startActivityForResult(new Intent(mActivity, RegisterActivity.class), BindingAccountActivity.REQUEST_CODE_REGISTER);
	}
	
	/**
	 * 找回密码
	 */
	private void findPass()
	{
		Intent i = new Intent(mActivity, ManagePasswordActivity.class);
		// Type 2 selects the password-recovery mode of ManagePasswordActivity.
		i.putExtra("com.priveria.pass.manage.type", 2);
		mActivity.startActivity(i);
	}
	
	/**
	 * 服务器登录
	 */
	private void doLoginBtnAction()
	{
		// Both fields must be non-empty; otherwise only a toast is shown and no request is sent.
		if (mAccountEd.length() == 0 || mPasswordEd.length() == 0)
		{
			AppToast.getToast().show(R.string.priveria_user_account_input_error);
		} else 
		{
			DataEngine.getInstance(this).saveUserAction(3024);
			doRequestAction();
		}
	}
	
	/**
	 * Keeps the last typed credentials so that handler code 17, after a successful registration,
	 * can log in with them.
	 */
	String mName = "";
	String mPass = "";
	private void doRequestAction()
	{
		mName = mAccountEd.getText().toString().trim();
		mPass = mPasswordEd.getText().toString().trim();
		mailLogin(mName,mPass);
	}
	
	protected void commitRegister(String name,String pass) {
		
		 // The dialog is shown before the request here; handleMessage dismisses it when the
		 // reply's message arrives.
		 mDialog.show();
		 
		 NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		 DataCollection mDataCollection = new DataCollection(mActivity);
		 
		 RegisterRequest request = new RegisterRequest(mDataCollection);
		 request.setmUrl("http://service.example/priveria_android/androidbible");
		 // Registration reuses the login payload, which holds only the username and password.
		 request.request=getUserInfo(name,pass);
		 
		 mDataEngine.setmRequest(request);
		 
		 RegisterResponse response = new RegisterResponse(mDataCollection);
		 mDataEngine.setmResponse(response);
		 
		 try
		 {
			 mDataEngine.connection();
		 }
		 catch (Exception e) 
		 {
			e.printStackTrace();
		 }
			
	}
	
	/**
	 * 新浪微博绑定
	 */
	private void bindSina()
	{
		// When the device is already bound, mLoadingID 1 makes the reply path log out first, and
		// doLoginSuccess then calls thirdLogin.
		if (!PropertiesInfoEngine.isBind(this))
		{
			mLoadingID = 0; // 不是绑定用户
		} else 
		{
			mLoadingID = 1; // 绑定用户
		}
		
		loginSina();
	}
	
	/**
	 * 腾讯微博绑定
	 */
	private void bindQQ()
	{
		// Same choice as bindSina, with 2 marking QQ so doLoginSuccess knows to call thirdLogin
		// after the logout.
		if (!PropertiesInfoEngine.isBind(this))
		{
			mLoadingID = 0; // 不是绑定用户
		} else 
		{
			mLoadingID = 2; // 绑定用户
		}
		doOauth("qq");
	}
	
	private void loginSina()
	{
		// Authorization opens the Weibo dialog; its result is handled by
		// AuthDialogListener.onComplete, not by onActivityResult.
		weibo.setupConsumerConfig(Weibo.APP_KEY, Weibo.APP_SECRET);
		weibo.setRedirectUrl("http://callback.example/");//此处回调页内容应该替换为与appkey对应的应用回调页
		weibo.authorize(BindingAccountActivity.this, new AuthDialogListener());;
	}
	
	/**
	 * Third-party profile filled by background tasks and read on the UI thread in onPostExecute
	 * and later in doLoginSuccess.
	 */
	private UserThirdLoginInfo mThirdUser;
	
	/**
	 * Reuses a saved token when one exists; otherwise it starts AuthActivity and continues in
	 * onActivityResult.
	 */
	private void doOauth(String oauthType){
		ConfigUtil conf = ConfigUtil.getInstance();
		conf.setCurWeibo(oauthType);
		final OAuth oAuth = OAuth.getInstance();
		
        if (oauthType.equals("sina")) {
			// Loads any token stored under the Sina key into the shared OAuth singleton; isBind
			// then tells whether one was found.
			oAuth.getSavedOAuth(this,"com.rallara.sinaoauth");
			if (oAuth.isBind()) {
				// Source "2" marks Sina and "1" marks QQ, the same codes onItemClick reads from
				// AccountRecord.sourceid.
				ConfigUtil.getInstance().setOauthSource("2");
				oAuth.saveSource(this);
				// the user info comes over the network: fetched off the main thread
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						mThirdUser = new SinaApi().getUserInfo(oAuth.getOauth_token(),
								oAuth.getOauth_token_secret(), oAuth.getUser_id());
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// mLoadingID 0 means the device is not bound, so the user logs in
						// directly; any other value sends a logout first.
						if (mLoadingID == 0)
						{
							thirdLogin(mThirdUser);
						} else 
						{
							logout();
						}
					}
				}.execute();
			} else {
				conf.initSinaData();
				Intent intent = new Intent(this, AuthActivity.class);
				startActivityForResult(intent,BindingAccountActivity.REQUEST_CODE_THIRDAUTHR);
			}
		} else if (oauthType.equals("qq")) { 
			// QQ branch: same flow as Sina, but with the QQ token key and source "1".
			oAuth.getSavedOAuth(this,"com.rallara.qqoauth");
			if (oAuth.isBind()) {
				ConfigUtil.getInstance().setOauthSource("1");
				oAuth.saveSource(this);
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						mThirdUser = new QQApi().getUserInfo(oAuth.getOauth_token(),
								oAuth.getOauth_token_secret(), oAuth.getUser_id(),
								QWeiboType.ResultType.ResultType_Json);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// A null profile means the fetch failed, so only an error toast is shown
						// and no request is sent.
						if (mThirdUser == null)
						{
							AppToast.getToast().show(R.string.priveria_user_account_author_error);
						} else if (mLoadingID == 0)
						{
							thirdLogin(mThirdUser);
						} else 
						{
							logout();
						}
					}
				}.execute();
			} else {
				conf.initQqData();
				Intent intent = new Intent(this, AuthActivity.class);
				// The "LOGIN" action is set only for QQ; AuthActivity reads it.
				intent.setAction("LOGIN");
				startActivityForResult(intent,BindingAccountActivity.REQUEST_CODE_THIRDAUTHR);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK&& requestCode == BindingAccountActivity.REQUEST_CODE_THIRDAUTHR) {
			final OAuth oAuth = OAuth.getInstance();
			
			ConfigUtil mConfigUtil = ConfigUtil.getInstance();
			
			// The type was stored in ConfigUtil by doOauth through setCurWeibo before AuthActivity
			// started, so it tells which API to query.
			final String mType = mConfigUtil.getOauthType();

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					if ("qq".equals(mType)) {
						mThirdUser = new QQApi().getUserInfo(oAuth.getOauth_token(),
								oAuth.getOauth_token_secret(), oAuth.getUser_id(),
								QWeiboType.ResultType.ResultType_Json);
					}
					
					if ("sina".equals(mType)) {
						mThirdUser = new SinaApi().getUserInfo(oAuth.getOauth_token(),
								oAuth.getOauth_token_secret(), oAuth.getUser_id());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mThirdUser == null)
					{
						AppToast.getToast().show(R.string.priveria_user_account_author_error);
					} else if (!PropertiesInfoEngine.isBind(BindingAccountActivity.this))
					{
						// 第三方登陆
						thirdLogin(mThirdUser);
					} else {
						// 注消账户
						logout();
					}
				}
			}.execute();
		} else if (resultCode == RESULT_OK&& requestCode == BindingAccountActivity.REQUEST_CODE_REGISTER)
		{
			mActivity.setResult(RESULT_OK);
			mActivity.finish();
		}
	}
	
	/**
	 * 第三方登录
	 */
	public void thirdLogin(UserThirdLoginInfo thirdUser) {

		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);

		LoginThirdRequest request = new LoginThirdRequest(mDataCollection);
		request.setmUrl("http://service.example/priveria_android/androidbible");
		request.request = getThirdUserInfo(thirdUser);

		mDataEngine.setmRequest(request);

		LoginThirdResponse response = new LoginThirdResponse(mDataCollection);
		
		mDataEngine.setmResponse(response);

		try {
			// The request is started before the dialog is shown; connection failures are only
			// printed and the dialog is still shown.
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDialog.show();
	}
	
	private UserInfoRequest getThirdUserInfo(UserThirdLoginInfo thirdUser)
	{
		UserInfoRequest request = new UserInfoRequest();
		request.unique_identification = thirdUser.unique_identification;
		request.oauth_token = thirdUser.oauth_token;
		request.oauth_token_secret = thirdUser.oauth_token_secret;
		request.source = thirdUser.source;
		request.screen_name = thirdUser.screen_name;
		request.profile_image_url = thirdUser.profile_image_url;
		request.province = thirdUser.province;
		request.city = thirdUser.city;
		request.gender = thirdUser.gender;
		return request;
	}
	
	/**
	 * 邮箱登录
	 */
	public void mailLogin(String name,String pass) 
	{
		
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);

		LoginRequest request = new LoginRequest(mDataCollection);
		request.setmUrl("http://service.example/priveria_android/androidbible");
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
	
	private UserInfoRequest getUserInfo(String name,String pass)
	{
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.username = name;
		userInfoRequest.password = pass;
		return userInfoRequest;
	}
	
	
	/**
	 * 注销
	 */
	public void logout() {
		
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		
		LogoutRequest request = new LogoutRequest(mDataCollection);
		request.setmUrl("http://service.example/priveria_android/androidbible");
		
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
	
	/**
	 * 获取归属列表
	 */
	public void getAccountList() {
		
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		
		AccountRecordRequest request = new AccountRecordRequest(mDataCollection);
		request.setmUrl("http://service.example/priveria_android/androidbible");
		
		mDataEngine.setmRequest(request);
		
		AccountRecordResponse response = new AccountRecordResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	@Override
	public void onResult(ResponseData data) {
		super.onResult(data);
		// Replies that are null or carry a nonzero code stop here, so no handler message is posted
		// and the dialog stays up.
		if (data == null || data.code != 0) return;
		if (data instanceof RegisterResponse) {//注册
			mTips = data.tips;
			mHandler.sendEmptyMessage(17);
		}else if (data instanceof LoginThirdResponse || data instanceof LoginResponse || data instanceof LogoutResponse)
		{
			UserInfo user = null;
			if (data instanceof LoginThirdResponse)
			{
				user = ((LoginThirdResponse)data).mUser;
			} else if (data instanceof LoginResponse)
			{
				user = ((LoginResponse)data).mUser;
			} else if (data instanceof LogoutResponse)
			{
				user = ((LogoutResponse)data).mUser;
			}
			
			// A user returned by any of the three reply types, logout included, becomes the
			// current app user and marks the app as active against the server.
			if (user != null)
			{
				App.mCurrentUserInfo.mUserInfo = user;
				mAccountPrefUtil.putBoolean("com.priveria.user.activeSoft", true);
				mAccountPrefUtil.putString("com.priveria.server.type", "server");
			}
			
			mTips = data.tips;
			mHandler.sendEmptyMessage(18);
		} else if (data instanceof AccountRecordResponse)
		{
			// The first reply adopts the response's list; later replies clear and refill that same
			// list object, so existing references still see the new records.
			if (mAccountDatas == null)
			{
				mAccountDatas = ((AccountRecordResponse)data).mRecords;
			} else {
				mAccountDatas.clear();
				mAccountDatas.addAll(((AccountRecordResponse)data).mRecords);
			}
			
			mHandler.sendEmptyMessage(20);
		}



	}
	
	private final Handler handler = new Handler() {
		// Runs on the UI thread; it dismisses the dialog first for every message, including codes
		// it does not handle.
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case -1:
				AppToast.getToast().show(mTips);
				break;
			case 17://注册
				AppToast.getToast().show(R.string.priveria_user_account_register_sucess);
				// Logs in with mName and mPass, the values last set by doRequestAction.
				mailLogin(mName,mPass);
				break;
			
			case 18: // 登录
				doLoginSuccess();				
				break;
			case 20://收取列表
				getAccoutsSuccess();
				break;

			default:
				break;
			}
		}
	};
	
	private void getAccoutsSuccess()
	{
	}
	
	/**
	 * Continues the flow that mLoadingID marks as pending. Example of Sina on a bound device:
	 * bindSina sets 1, the auth reply calls logout, the logout reply lands here and calls
	 * thirdLogin, mLoadingID is reset to 0, and the next reply lands here again, shows the success
	 * toast and finishes.
	 */
	private void doLoginSuccess()
	{
		switch (mLoadingID) {
		case 0:
			AppToast.getToast().show(R.string.priveria_user_account_login_sucess);
			break;
		case 1://新浪
			thirdLogin(mThirdUser);
			break;
		case 2://qq
			thirdLogin(mThirdUser);
			break;
		case 3: // 邮箱账户    
			mailLogin(mInMail,mInPassword);
			break;
		case 4://邮箱注册
			mActivity.startActivityForResult(new Intent(mActivity, RegisterActivity.class), BindingAccountActivity.REQUEST_CODE_REGISTER);
			break;
		default:
			break;
		}
		
		// Only the final step, when mLoadingID is 0, closes the screen with RESULT_OK; otherwise
		// the ID is reset so the next reply is treated as the final one.
		if (mLoadingID == 0)
		{
			mActivity.setResult(RESULT_OK);
			mActivity.finish();
		} 
		else 
		{
			mLoadingID = 0;
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (mAccountDatas != null)
		{
			
			final AccountRecord account = mAccountDatas.get(position);
			// sourceid "0" is an email account and asks for a password; "1" and "2" start the QQ
			// and Sina flows.
			if (account.sourceid.equals("0")) {
				final String name = account.username;
				LayoutInflater inflater = LayoutInflater.from(this);
				View layout = inflater.inflate(R.layout.priveria_input_password_dialog,
						(ViewGroup) findViewById(R.id.user_nickname_edit_layout));
				final EditText password = (EditText) layout.findViewById(R.id.user_nickname_edit_text);
				final AlertBuilder alert = new AlertBuilder(this);
				alert.setView(layout);
				alert.setTitle(R.string.priveria_user_account_input_password);
				alert.setOkButtonText(R.string.question_community_positive_btn);
				alert.setOkButtonListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int length = password.getText().length();
						// Accepts 1 to 99 characters, counted before trimming. An empty field, or
						// one of 100 or more characters, only shows a toast.
						if (length > 0 && length < 100){
							mInMail = name.trim();
							mInPassword = password.getText().toString().trim();
							if (!PropertiesInfoEngine.isBind(BindingAccountActivity.this))
							{
								mLoadingID = 0; // 普通用户
								mailLogin(mInMail,mInPassword);
							} else 
							{
								// On a bound device the stored email and password are used after
								// the logout reply, through doLoginSuccess case 3.
								mLoadingID = 3; // 邮箱登陆
								logout();
							}
							
						} else {
							AppToast.getToast().showLong(R.string.priveria_user_account_input_error);
						}
					}
				});
				alert.setCancelButtonText(R.string.question_community_negative_btn);
				alert.setCancelButtonListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
				alert.show();
				
			} else if (account.sourceid.equals("1"))
			{
				bindQQ(); // qq 登陆
			} else if (account.sourceid.equals("2"))
			{
				bindSina(); // sina 登陆
			}
		}
		
	}
	
	/**
	 * Receives the result of the Sina dialog started in loginSina.
	 */
	class AuthDialogListener implements WeiboDialogListener {

		@Override
		public void onComplete(Bundle values) {
			
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			
			// Must run before the task below, which reads the token and secret from the
			// accessToken field.
			initToken(token,expires_in);
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						mThirdUser = mSinaAPI.UserInfo(mSinaAPI.getUserInfo(), accessToken.getToken(),accessToken.getSecret(), mSinaAPI.getUID());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// No null check is made on mThirdUser here, unlike the QQ paths.
					if (mLoadingID == 0) thirdLogin(mThirdUser); else logout();
				}
			}.execute();
			

		}
		
		/**
		 * 保存认证token
		 * @param token 认证接口返回的token
		 * @param expires_in token过期时间
		 */
		private void initToken(String token,String expires_in){
			// The app secret is paired with the token, and the result is installed on the shared
			// Weibo instance.
			accessToken = new AccessToken(token, Weibo.APP_SECRET);
			accessToken.setExpiresIn(expires_in);
			Weibo.getInstance().setAccessToken(accessToken);
			
		}
		
		@Override
		public void onError(DialogError e) {
			AppToast.getToast().show("Auth error : " + e.getMessage());
		}

		@Override
		public void onCancel() {
			AppToast.getToast().show("Auth cancel");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			AppToast.getToast().show("Auth exception : " + e.getMessage());
		}

	}
	/**
	 * Installs a token on the shared Weibo instance without setting an expiry and without updating
	 * the accessToken field, unlike initToken.
	 */
	private void setAccessToken(String token){
		AccessToken accessToken = new AccessToken(token, Weibo.APP_SECRET);
		Weibo.getInstance().setAccessToken(accessToken);
	}

}
