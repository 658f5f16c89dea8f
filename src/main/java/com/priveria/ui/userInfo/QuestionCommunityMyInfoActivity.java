/*
 * Shows the signed-in user's profile page: name, score, rank, level, gender, crown and avatar,
 * four question counters, and a prompt to bind an account. On creation it shows whatever user info
 * is already cached in App.mCurrentUserInfo. It then loads fresh data with a MemberShowRequest,
 * submitted to a thread pool on each home callback, resume, home refresh or successful child
 * activity result. Replies reach onResult, which stores them and posts message codes to mHandler;
 * parserMessage turns code 7 into a full view refresh and code 2 into the sign-in result. Once a
 * child activity returns RESULT_OK, isNeedBind stops the local bind flag from showing the prompt
 * again.
 */
package com.priveria.ui.userInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.animation.WAlphaAnimation;
import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.memberShow.MemberShowRequest;
import com.renvatec.engine.protocol.memberShow.MemberShowResponse;
import com.renvatec.engine.protocol.signIn.SignInRequest;
import com.renvatec.engine.protocol.signIn.SignInResponse;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.MasterNameView;
import com.priveria.baseView.UserInfoQuestionsView;
import com.priveria.entity.info.UserInfo;
import com.priveria.guide.GuideHelp;
import com.priveria.ui.activity.LuckDraw.LuckDrawActivity;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.help.WebViewActivity;
import com.priveria.ui.userAccount.RegisterActivity;
import com.priveria.util.ViewCallBack;
import com.priveria.util.user.UserData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: QuestionCommunityMyInfoActivity 
 * @Description: 我的个人信息
 *
 */
public class QuestionCommunityMyInfoActivity extends BaseActivity implements
		ViewCallBack.HomeCallBack, ViewTreeObserver.OnPreDrawListener {

/**页面唯一标识*/
	public static final String TAG_ID = "priveria.main.page.myinfo" ;
	
	private ImageView mUserGender ;		//性别
	private MasterNameView mNickName ;			//用户名
	private TextView mPhoneInfo ;	//设备信息
	private TextView mPoint ;			//金币
	private TextView mRank ;			//等级
	/**
	 * Shows mUserInfo.grade and also anchors the help guide in homeCallBack, while mRank shows
	 * mUserInfo.rank.
	 */
	private TextView mLevelTextView ;			//等级
	private ImageView mCrown;
	private ImageView mScoreExplain;//积分说明图标
	private UserInfoQuestionsView mUserQuestionView ;	//我的问答
	/**
	 * Set true on the first homeCallBack so the bind prompt animation plays only once per activity
	 * instance.
	 */
	public boolean isLoaded = false;
	
	/**引导帮助*/
	private GuideHelp mGuideHelp ;
	private ImageView mUserIcon;
	private RelativeLayout mHeadIconLay;
	private RelativeLayout mNotifyLoginLayout;
	private RelativeLayout mLevelLayout;
	private RelativeLayout mRankLayout;
	private RelativeLayout mStoreLayout;
	private RelativeLayout mUserInfoLayout;
	//动画效果
	private WAlphaAnimation mWAlphaAnimation;
	//封面图片
	private FinalBitmap mFinalBitmap;
	//设备信息帮助类,用于获取设备的用户信息
	DataCollection mDataCollection;
	/**
	 * Rows handed to mUserQuestionView; created on the first fill and cleared on later ones, so
	 * the same list instance is passed each time.
	 */
	private ArrayList<HashMap<String, String>> mData;
	/**
	 * Scratch map; setMyQsData replaces it with a new map for each row before adding it to mData.
	 */
	private HashMap<String, String> _data = null;
	//用户个人信息,包含用户的基本信息,用户当前的提问,回答,收藏,专家问题等问题信息
	private UserInfo mUserInfo = null;
	/**
	 * Request codes for the edit and binding screens; onActivityResult checks only resultCode, so
	 * both get the same handling.
	 */
	public static final int REQUEST_CODE_EDIT_INFO = 100;
	public static final int REQUEST_CODE_BINDING_ACCOUNT = 200;
	//已通过绑定页面返回,不再根据本地绑定状态显示提示
	private boolean isNeedBind = false;
	
	/**
	 * Submitted to ThreadPoolUtil by doLoadUserDataAction so the member request is not started on
	 * the calling thread.
	 */
	private Runnable mLoadUserTask = new Runnable() {
		@Override
		public void run() {
			loadUserData();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById lookup on this activity.
		setContentView(R.layout.priveria_question_community_myqs) ;
		
		// Both helpers are created before init and initCacheData, because setUserInfo displays the
		// avatar through mFinalBitmap and every request is built from mDataCollection.
		mFinalBitmap = FinalBitmap.create(this);
		mDataCollection = new DataCollection(mActivity);
		
		ViewCallBack.getInstatnce().setHomeCallBack(this, TAG_ID);
		init();
		// When this activity is embedded as a child of another activity, the guide is built on the
		// parent instead of on this activity.
		if (getParent() != null) {
			mGuideHelp = new GuideHelp(getParent());
		}
		else {
			mGuideHelp = new GuideHelp(this);
		}
		
		// Runs last, so any views the cached data is written into are already looked up.
		initCacheData();
	}

	
	@Override
	public void setUpView() {
		mUserIcon = (ImageView)findViewById(R.id.header_icon);						//封面
		mUserGender = (ImageView)findViewById(R.id.user_gender) ;			//性别
		mNickName = (MasterNameView)findViewById(R.id.user_name) ;			//用户名
		mPhoneInfo = (TextView)findViewById(R.id.user_phone_info) ;	//设备信息
		mPoint = (TextView)findViewById(R.id.user_score) ;			//金币
		mRank = (TextView)findViewById(R.id.user_rank_val) ;			//等级
		mUserQuestionView = (UserInfoQuestionsView)findViewById(R.id.user_questions) ; //问答
		mHeadIconLay = (RelativeLayout)findViewById(R.id.header_icon_lay);
		//设备型号和系统版本
		mPhoneInfo.setText(getBriefPhoneInfo()+" "+getBriefSysInfo());
		mScoreExplain = (ImageView)findViewById(R.id.score_explain_img);
        mScoreExplain.setOnClickListener(this);	
        
        mHeadIconLay.setOnClickListener(this);
        mCrown = (ImageView)findViewById(R.id.qs_community_author_Privilege);
        mUserInfoLayout = (RelativeLayout)findViewById(R.id.user_info_lay);
        
        mLevelTextView = (TextView)findViewById(R.id.user_level);
        
        mNotifyLoginLayout = (RelativeLayout)findViewById(R.id.notify_login_layout);
        mNotifyLoginLayout.setOnClickListener(this);
		// Visibility is decided before the fade animation below is attached to the same layout.
		setNotifyLogin();
        mWAlphaAnimation = new WAlphaAnimation();
        mWAlphaAnimation.setView(mNotifyLoginLayout);
        mLevelLayout = (RelativeLayout)findViewById(R.id.level_layout);
        mRankLayout = (RelativeLayout)findViewById(R.id.rank_layout);
        mStoreLayout = (RelativeLayout)findViewById(R.id.store_layout);
        mLevelLayout.setOnClickListener(this);
        mRankLayout.setOnClickListener(this);
        mStoreLayout.setOnClickListener(this);
	}
	
	/**
	 * @Description： 设置显示绑定按钮
	 * @param
	 * @return void
	 */
	private void setNotifyLogin(){
		// After a RESULT_OK return isNeedBind is true, and the prompt stays hidden whatever
		// PropertiesInfoEngine reports.
		if(!isNeedBind){
			boolean ishas = PropertiesInfoEngine.isBind(this);
			if(ishas){
				mNotifyLoginLayout.setVisibility(View.GONE);
			}else {
				mNotifyLoginLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * @Description： 初始化本地的用户信息
	 * @param
	 * @return void
	 */
	private void initCacheData() {
		// With no cached user the screen stays empty until the server reply arrives.
		if (App.mCurrentUserInfo != null) {
			mUserInfo = App.mCurrentUserInfo.mUserInfo;
			if (mUserInfo != null) {
				// Code 7 is handled by parserMessage as setData2View, the same path a fresh server
				// reply takes.
				mHandler.sendEmptyMessage(7) ;
			}
		}
	}
	
	/**
	 * @Description：从服务器加载用户信息          
	 * @param  
	 * @return void
	 */
	public void loadUserData() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		MemberShowRequest request = new MemberShowRequest(mDataCollection);
		request.setmUrl("http://server.example/priveria_android/androidbible");
		request.uuid = UserData.getUuid(this);
		mDataEngine.setmRequest(request);
		MemberShowResponse response = new MemberShowResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		// A failed connection is only printed; the views keep their previous data and nothing
		// retries until the next callback.
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description：执行加载个人信息的任务
	 * @param  
	 * @return void
	 */
	private void doLoadUserDataAction() {
		ThreadPoolUtil.getInstance().execute(mLoadUserTask);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Any RESULT_OK, whether from the edit screen or the binding screen, hides the prompt,
		// pins it hidden through isNeedBind and reloads the user data.
		if(resultCode==RESULT_OK)
		{
			mNotifyLoginLayout.setVisibility(View.GONE);
			isNeedBind=true;
			doLoadUserDataAction();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume goes through homeCallBack, so the profile is reloaded and the action is
		// logged each time the page comes back.
		homeCallBack();
	}
	
	/**
	 * @Description： 初始化界面对应的控件点击事件监听
	 * @param *
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The level and rank rows both open the ranking list.
		case R.id.level_layout:
		case R.id.rank_layout:
			Intent intent = new Intent(this,QuestionCommunityRankActivity.class);
			startActivity(intent);
			break;
		case R.id.store_layout:
			Intent _intent = new Intent(mActivity, WebViewActivity.class);
			_intent.putExtra("com.priveria.webview.web.type", "explain");
			startActivity(_intent);
			break;
		case R.id.notify_login_layout:
			DataEngine.getInstance(this).saveUserAction(3091);
			Intent intent2 = new Intent(mActivity, RegisterActivity.class);
			// The result comes back with REQUEST_CODE_BINDING_ACCOUNT and is handled in
			// onActivityResult.
			mActivity.startActivityForResult(intent2, REQUEST_CODE_BINDING_ACCOUNT);
			break;
		case R.id.header_icon_lay:
			Intent intent3 = new Intent(this,QuestionCommunityEditInfoActivity.class);
			mActivity.startActivityForResult(intent3, REQUEST_CODE_EDIT_INFO);
			break;
		case R.id.sign_btn:
			doSignAction();
			break;
		}
	}
	
	/**
	 * Holds the latest sign-in reply between onResult and showSignResult, which reads it when
	 * message 2 is handled.
	 */
	private SignInResponse mSignInResponse;
	
	/**
	 * @Description：执行签到请求业务
	 * @param
	 * @return void
	 */
	private  void doSignAction(){
		// The dialog stays up until showSignResult dismisses it after the reply.
		mDialog.show();
		doSignRequestAction();
	}
	
	/**
	 * @Description：发送签到请求
	 * @param
	 * @return void
	 */
	private void doSignRequestAction(){
		NetDataEngine  mDataEngine = new NetDataEngine (this,mActivity);
		SignInRequest aSignInRequest=new SignInRequest(mDataCollection);
		aSignInRequest.setmUrl("http://server.example/priveria_android/androidbible");
		mDataEngine.setmRequest(aSignInRequest);
		SignInResponse aSignInResponse=new SignInResponse(mDataCollection);
		mDataEngine.setmResponse(aSignInResponse);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void homeCallBack() {
		doLoadUserDataAction();
		// The animation is guarded by isLoaded, but the reload, action log and guide call run on
		// every homeCallBack.
		if(!isLoaded){
			isLoaded = true;
			showNotifyLoginAnimation();
		}
		DataEngine.getInstance(this).saveUserAction(3031);
		mGuideHelp.showGuide(mLevelTextView, R.drawable.wjbd_help_user, "com.priveria.guide.user.edit") ;
	}
	
	@Override
	public void homeRefreshData() {
		doLoadUserDataAction();
	};

	@Override
	public boolean onPreDraw() {
		return false;
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Like any other screen, this one relies on App.mCurrentUserInfo being non-null here; it
		// is written in place so that other readers of App see the new user info.
		if (aData instanceof MemberShowResponse) {
			//获取服务器的用户信息
			mUserInfo = ((MemberShowResponse)aData).mUserInfo;
			//替换App中当前用户的个人信息
			App.mCurrentUserInfo.mUserInfo = mUserInfo;
			//缓存用户的管理权限信息
			UserData.setAdmin(App.mCurrentUserInfo.mUserInfo.mAdmin);
			// Same code 7 as the cached path, so cached and server data are displayed the same
			// way.
			mHandler.sendEmptyMessage(7) ;
		}else if(aData instanceof SignInResponse){
			mSignInResponse = (SignInResponse)aData;
			mHandler.sendEmptyMessage(2);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		// Code 2 shows the sign-in outcome, 4 replays the bind animation and 7 fills every view
		// from mUserInfo; other codes are ignored.
		switch (msg.what) {
		case 2 :
			showSignResult(msg);
			break;
		case 4:
			showNotifyLoginAnimation();
			break;
		case 7 :
			setData2View() ;
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description：显示登录动画
	 * @param
	 * @return
	 */
	private void showNotifyLoginAnimation(){
		mWAlphaAnimation.start();
	}
	
	/**
	 * @Description： 用于解析返回实体,执行显示签到业务
	 * @param 
	 * @return void
	 */
	private void showSignResult(Message msg){
		// Only code 0 marks the cached user as signed in ("1"); the server tips are shown whatever
		// the code.
		if(mSignInResponse.code == 0){
			App.mCurrentUserInfo.mUserInfo.isSignin = "1";
		}
		AppToast.getToast().show(mSignInResponse.tips);
		mDialog.dismiss();
		// The lottery screen opens after the dialog is dismissed, only when the reply allows a
		// draw.
		if(mSignInResponse.isCanLuck()){
			//签到到一定次数可以抽奖
			startActivity(new Intent(this, LuckDrawActivity.class));
		}
	}
	
	/**
	 * 
	 * @Description：设置返回来的数据
	 * @param 
	 * @return void
	 */
	private void setData2View() {
		setUserInfo();
		setMyQsData();
		// The bind prompt is re-checked after each load, so a binding saved elsewhere hides it
		// unless isNeedBind already pinned it.
		setNotifyLogin();
	}
	
	/**
	 * @Description： 显示用户的个人信息 
	 * @return void
	 */
	protected void setUserInfo(){
		// Requires mUserInfo and its gender and mUserPrivilege fields to be non-null.
		mNickName.setNameRight(mUserInfo.nickname,mUserInfo.getShowCertificationBig(),mFinalBitmap);
		mPoint.setText(mUserInfo.point) ;
		mRank.setText(mUserInfo.rank) ;
		mFinalBitmap.display(mUserIcon, mUserInfo.userface);
		//设置用户性别
		if (mUserInfo.gender.equals("m")) {
			mUserGender.setBackgroundResource(R.drawable.priveria_question_community_male);
		}else{
			mUserGender.setBackgroundResource(R.drawable.priveria_question_community_female);
		}
		
		//设置皇冠
		if(mUserInfo.mUserPrivilege.isHaveShowCrown()){
			mCrown.setVisibility(View.VISIBLE);
		}else{
			mCrown.setVisibility(View.GONE);
		}
		mLevelTextView.setText(mUserInfo.grade);
	}
		
	/**
	 * 显示用户的我的问题信息
	 * @param
	 * @return void
	 */
	private void setMyQsData(){
		if (mData == null) {
			mData = new ArrayList<HashMap<String,String>>();
		} else {
			mData.clear();
		}
		
		//我问过的问题
		_data = new HashMap<String, String>();
		// Each row carries num, name and notice; for example a user with threadCounter "5" and App
		// newThreadCounter 2 gives num "5", notice "2". The answers row always has notice "0".
		_data.put("num",mUserInfo.threadCounter);
		_data.put("name", "我的问题");
		_data.put("notice", String.valueOf(App.mCurrentUserInfo.newThreadCounter));
		mData.add(_data);	
		
		//我收藏的问题
		_data = new HashMap<String, String>();
		_data.put("num",mUserInfo.followingCounter);
		_data.put("name", "我的收藏");
		_data.put("notice",  String.valueOf(App.mCurrentUserInfo.newFollowingCounter));
		mData.add(_data);
		
		//我回答的问题
		_data = new HashMap<String, String>();
		_data.put("num", mUserInfo.postThreadCounter);
		_data.put("name", "我的回答");
		_data.put("notice", "0");
		mData.add(_data);
		
		//需要专家解答的问题
		_data = new HashMap<String, String>();
		_data.put("num", mUserInfo.expertCounter);
		_data.put("name", "对我问题");
		_data.put("notice", String.valueOf(App.mCurrentUserInfo.newExpertCounter));
		mData.add(_data);
		
		mUserQuestionView.setDatas(mData);
		// The uuid is set after the rows, and both come from the same mUserInfo.
		mUserQuestionView.setUuid(mUserInfo.uuid);
		mUserQuestionView.setBelongs(true);
	};
	
	/**
	 * @Description： 获取设备型号
	 * @param 
	 * @return String
	 */
	public String getBriefPhoneInfo(){
		return Build.MODEL;
	}
	
	/**
	 * @Description： 获取系统的版本名称
	 * @param 
	 * @return String
	 */
	public String getBriefSysInfo(){
		return Build.VERSION.RELEASE;
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// getDrawingCache returns null when no drawing cache was built, and then nothing is
		// recycled.
		Bitmap _b = mUserIcon.getDrawingCache();
		if(null != _b)
		{
			_b.recycle();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not reach the superclass, so this activity does not finish itself on back;
		// returning false leaves the key unconsumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeDestory() {
		
	}
	
}
