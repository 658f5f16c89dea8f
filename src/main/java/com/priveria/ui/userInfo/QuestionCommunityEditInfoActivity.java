/*
 * Edits the signed-in user's nickname, gender and head icon, and routes to password management or
 * account binding depending on whether the account is bound. initView fills the form from
 * App.mCurrentUserInfo. Picking an image goes through ImageInsertView and its crop step, then
 * onActivityResult uploads the cropped data. onResult stores the returned attachment path in
 * mHeadIcon for the later profile submit. The title's right button sends a MemberProfileRequest
 * built from the form. Network callbacks post codes to the handler, which dismisses the dialog and
 * then shows a toast or closes with RESULT_OK.
 */
package com.priveria.ui.userInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.protocol.attachUpload.AttachUploadRequest;
import com.renvatec.engine.protocol.attachUpload.AttachUploadResponse;
import com.renvatec.engine.protocol.memberProfile.MemberProfileRequest;
import com.renvatec.engine.protocol.memberProfile.MemberProfileResponse;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.ImageInsertView;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.userAccount.BindingAccountActivity;
import com.priveria.ui.userAccount.ManagePasswordActivity;

import java.io.File;

/**
 * 功能  ：修改用户信息
 */
public class QuestionCommunityEditInfoActivity extends BaseActivity {

	/**
	 * Request code for BindingAccountActivity; onActivityResult checks it before the image request
	 * codes 1 to 3.
	 */
	public final static int REQUEST_CODE_BINDING_ACCOUNT = 200;
	
	private RelativeLayout 			mEditNameLay 	= null;
	private RelativeLayout 			mEditIconLay 	= null;
	private RelativeLayout 			mEditPasswordLay = null;
	private RelativeLayout 			mBindingLay 	= null;
	private RadioGroup     			mGenderGroup 	= null;
	private RadioButton    			mMaleBtn 		= null;
	private RadioButton    			mFemaleBtn 	    = null;
	private TextView       			mUserNicknameView = null;
	private ImageView	   			mUesrHeaderView   =null;
	private Button					mBindingBtn 	  =	null;
	private EditText                editNickname      = null;
	
	private String                  mNickName		  = null;
	private String 					mGender           = null;
	private String					mHeadIcon         = null;
	private ImageView 				mDriver5 		  = null;
	
	private ImageInsertView         mInsertImgTool =null;
	
	private FinalBitmap             mFinalBitmap = null;
	
	/**
	 * Set to 1 or 2 according to which image request code (1 or 2) arrived last.
	 */
	int mWay = 1;
	
	/**
	 * Handles codes posted by onResult and the base class; every message first dismisses the
	 * progress dialog shown when a request started.
	 */
	protected final Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			
			mDialog.dismiss();
			switch(msg.what){
			case -1:
				AppToast.getToast().show(mTips);
				break;
				
			// 15 follows a successful profile update: returns RESULT_OK to the caller and closes.
			case 15:
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				break;
				
			// 16 follows a successful icon upload; mTips was set to the success string just before
			// posting.
			case 16:
				AppToast.getToast().show(mTips);
				break;
				
			default:
				break;	
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.priveria_question_community_user_edit_info);
		mFinalBitmap = FinalBitmap.create(this);
		// Assigned before init so the base class posts to this handler.
		mHandler = this.handler;
		init();
		
		//action 记录
		DataEngine.getInstance(this).saveUserAction(3090);
	}

	@Override
	public void init() {
		setUpTopView();
		initView();
		
		mInsertImgTool = new ImageInsertView(mActivity);
		// Must come after initView, which looks up mUesrHeaderView; the tool is wired to that
		// view.
		mInsertImgTool.setmInsertMiddleView(mUesrHeaderView);
		
	}
	
	/***
	 * 设置 顶部头 内容
	 */
	public void setUpTopView(){
		mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
		if(mTopTitleView != null){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setRightImageRes(R.drawable.priveria_question_community_tijiao_qs_btn);
			mTopTitleView.setCenterText(R.string.question_community_edit_info);
			mTopTitleView.setCenterImageViewVisibility(false);			
		}
	}
	
	/***
	 * 控件初始化
	 */
	public void initView() {
		mEditNameLay = (RelativeLayout)findViewById(R.id.user_nickname_layout);
		mEditIconLay = (RelativeLayout)findViewById(R.id.user_header_layout);
		mBindingLay  = (RelativeLayout)findViewById(R.id.user_account_layout);
		
		mUserNicknameView = (TextView)findViewById(R.id.user_nickname_content);
		mUesrHeaderView   = (ImageView)findViewById(R.id.user_header);
		
		mBindingBtn  = (Button)findViewById(R.id.user_info_binding_btn);
		
		mGenderGroup = (RadioGroup)findViewById(R.id.gender_btn);
		mMaleBtn     = (RadioButton)findViewById(R.id.user_gender_male);
		mFemaleBtn   = (RadioButton)findViewById(R.id.user_gender_female);
		
		mEditPasswordLay = (RelativeLayout)findViewById(R.id.edit_password);
		mEditPasswordLay.setOnClickListener(this);
		mBindingBtn.setOnClickListener(this);
		mUesrHeaderView.setOnClickListener(this);
		mEditNameLay.setOnClickListener(this);
		mEditIconLay.setOnClickListener(this);
		mBindingLay.setOnClickListener(this);
		mDriver5 = (ImageView)findViewById(R.id.divider5);
				
		AppUtil.recycleImg(mUesrHeaderView);
		
		if(App.mCurrentUserInfo != null) {
			mFinalBitmap.display(mUesrHeaderView, App.mCurrentUserInfo.mUserInfo.userface);
			mUserNicknameView.setText(App.mCurrentUserInfo.mUserInfo.nickname);
			// Any gender other than "f" is shown as male.
			if(App.mCurrentUserInfo.mUserInfo.gender.equals("f")) {
				mFemaleBtn.setChecked( true );
				mMaleBtn.setChecked(false);
			} else {
				mMaleBtn.setChecked( true );
				mFemaleBtn.setChecked(false);
			}
		}
		
		// Unbound accounts get the binding row and divider and no password row or binding button;
		// bound accounts get the reverse.
		if(!PropertiesInfoEngine.isBind( QuestionCommunityEditInfoActivity.this)) {
			mEditPasswordLay.setVisibility(View.GONE);
			mBindingLay.setVisibility(View.VISIBLE);
			mDriver5.setVisibility(View.VISIBLE);
			mBindingBtn.setVisibility(View.GONE);
		} else {
			mEditPasswordLay.setVisibility(View.VISIBLE);
			mBindingLay.setVisibility(View.GONE);
			mDriver5.setVisibility(View.GONE);
			mBindingBtn.setVisibility(View.VISIBLE);
		}
	}

	
	/***
	 * 标题右边按钮
	 */
	public void onRightTitleClick(View v){
		mNickName = mUserNicknameView.getText().toString();
		// If neither radio button is checked, mGender keeps its previous value, which is null on
		// first use.
		switch(mGenderGroup.getCheckedRadioButtonId()){
		case R.id.user_gender_male:
			mGender  = "m";
			break;
		case R.id.user_gender_female:
			mGender = "f";
			break;
		}
	
		NetDataEngine mDataEngine = new NetDataEngine(this ,mActivity);
		DataCollection mDataCollection = new DataCollection(mActivity);
		MemberProfileRequest request = new MemberProfileRequest( mDataCollection );
		request.setmUrl("http://api.example/priveria_android/androidbible");
		request.request = getUserInfoRequest();
		mDataEngine.setmRequest(request);
		MemberProfileResponse response=new MemberProfileResponse( mDataCollection );
		mDataEngine.setmResponse(response);
		// Exceptions from starting the request are only printed; the dialog is still shown and is
		// dismissed only when the handler receives a message.
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDialog.show();
	}
	
	private UserInfoRequest getUserInfoRequest() {
		UserInfoRequest mUserInfoReq = new UserInfoRequest();
		
		// Compares the trimmed text with the current nickname and sends "" when unchanged, so only
		// edits are submitted. With current "Tom" and field "Tom ", the trimmed values match and
		// "" is sent. Otherwise the untrimmed text is sent.
		if(mNickName.trim().equals(App.mCurrentUserInfo.mUserInfo.nickname)) {
			mUserInfoReq.nickname = "";
		} else {
			mUserInfoReq.nickname = mNickName ;
		}
		
		// Null fields become "" so the request never carries null.
		if(mGender == null) {
			mUserInfoReq.gender = "";
		} else {
			mUserInfoReq.gender = mGender;
		}
		
		// mHeadIcon is set only after an upload succeeds in onResult; before that the icon is sent
		// as "".
		if(mHeadIcon != null) {
			mUserInfoReq.userface = mHeadIcon;
		} else {
			mUserInfoReq.userface = "";
		}
		
		return mUserInfoReq;
	}

	/***
	 * 点击事件
	 */
	public void onClick(View v){
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_header_layout:
			// Tapping the header row forwards to the header image's own click, so both open the
			// image picker.
			mUesrHeaderView.performClick();
			break;
		case R.id.user_header:
			mInsertImgTool.show(mActivity);
			break;
		case R.id.user_nickname_layout:
			editNickName();
			break;
		case R.id.edit_password:
			intent = new Intent(mActivity , ManagePasswordActivity.class);
			intent.putExtra("com.priveria.pass.manage.type", 1);
			mActivity.startActivity(intent);
			break;
			
		case R.id.user_account_layout:
			intent = new Intent(mActivity , BindingAccountActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_CODE_BINDING_ACCOUNT);
			break;
			
		case R.id.user_info_binding_btn:
			intent = new Intent(mActivity , BindingAccountActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_CODE_BINDING_ACCOUNT);
			break;
		}
	}
	
	private void editNickName() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The dialog's EditText is kept in editNickname so the OK listener can read it.
		final View layout = inflater.inflate(R.layout.priveria_question_community_edit_nickname_dialog, (ViewGroup)findViewById(R.id.user_nickname_edit_layout));
		editNickname = (EditText)layout.findViewById(R.id.user_nickname_edit_text);
		final AlertBuilder alert = new AlertBuilder(this);
		alert.setView(layout);
		alert.setTitle(R.string.question_community_edit_nickname);
		alert.setOkButtonText(R.string.question_community_positive_btn);
		alert.setOkButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				int len = editNickname.getText().length();
				// Accepts 1 to 9 characters; the dialog stays open and a toast explains the error
				// otherwise.
				if(len > 0 &&  len < 10 ) {
					alert.dismiss();
					mUserNicknameView.setText(editNickname.getText());
				} else {
					AppToast.getToast().showLong(R.string.question_community_nickname_error_tips);
				}
			}
		});
		alert.setCancelButtonText(R.string.question_community_negative_btn);
		alert.setCancelButtonListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	    alert.show();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Binding results are consumed here and never fall through to the image codes; a
		// successful bind closes this screen with RESULT_OK too.
		if(requestCode == REQUEST_CODE_BINDING_ACCOUNT) {
			if(resultCode == Activity.RESULT_OK) {
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
			return;
		}
		
		if(mInsertImgTool != null) {
			// Image steps that were cancelled or failed are ignored.
			if(resultCode != Activity.RESULT_OK){
				return;
			}
			
			switch( requestCode ){
			// Code 1 reads the newest image path from GetLatestImage and passes it to selectZoom
			// for cropping.
			case 1:
				mWay = 1;
				String path = mInsertImgTool.mImgCpTool.GetLatestImage();
				mInsertImgTool.mImgCpTool.selectZoom(Uri.fromFile(new File(path)));
				break;
				
			case 2:
				mWay = 2;
				// Code 2 takes the picked image Uri from the result intent and passes it to
				// selectZoom.
				mInsertImgTool.mImgCpTool.selectZoom(data.getData());
				break;
				
			case 3:
				// Code 3 hands the result to the tool as request 1, then uploads the image data.
				mInsertImgTool.doOnResultActivity(1, resultCode, data);
				upLoadUserIcon();
				break;
			}
		}
	}
	
	
	public void upLoadUserIcon(){
		
		if(mInsertImgTool != null){
			NetDataEngine mDataEngine = new NetDataEngine(this ,mActivity);
			DataCollection mDataCollection = new DataCollection(mActivity);			
			AttachUploadRequest requ = new AttachUploadRequest(mDataCollection);
			requ.setmUrl("http://api.example/priveria_android/attachupload");
			requ.suffix =  ".jpg";
			// Uploads the middle-size image data held by the tool, with a ".jpg" suffix.
			requ.mAttach = mInsertImgTool.getSelectImageMidData();
			mDataEngine.setmRequest(requ);
			AttachUploadResponse respon=new AttachUploadResponse(mDataCollection);
			mDataEngine.setmResponse(respon);
			try {
				mDataEngine.connection();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDialog.show();	
		}
		
	}
	
	@Override
	public void onResult(ResponseData msg) {
		super.onResult(msg);
		if(msg instanceof AttachUploadResponse) {
			// The server-side attachment path is kept for the next profile submit.
			mHeadIcon = ((AttachUploadResponse)msg).attachInfo.attachlocal;
			mTips = mActivity.getString(R.string.upload_success);
			mHandler.sendEmptyMessage(16);
		} else if(msg instanceof MemberProfileResponse) {
			// The profile update finished; code 15 closes the screen with RESULT_OK.
			mHandler.sendEmptyMessage(15);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after the base teardown.
		mInsertImgTool.finish();
	}

}
