/*
 * Shows one community member's profile: it reads a uuid from the launching intent, requests that
 * member's data over the network, then fills the header views and a four-cell summary grid.
 * onCreate sets the layout and runs init only when an intent is present. init sets up the title
 * bar, looks up the views and starts the request, in that order. The network result arrives in
 * onResult, which stores the UserInfo in mUserInfo and posts message 7. The handler then calls
 * setUserInfo and setMyQsData. The ask button and the avatar area open the ask-question screen for
 * this member once mUserInfo is set.
 */
package com.priveria.ui.userInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.renvatec.engine.protocol.memberShow.MemberShowRequest;
import com.renvatec.engine.protocol.memberShow.MemberShowResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.MasterNameView;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.UserInfoQuestionsView;
import com.priveria.entity.info.UserInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.util.AndroidAPIUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionCommunityUserInfoActivity extends BaseActivity {
	protected HashMap<String, String> _data = null;

	protected UserInfo mUserInfo = null;

	protected String mUuid = null;
	
	private FinalBitmap mFinalBitmap = null;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * its messages run there; message 7 means a profile arrived, and -1 shows mTips as a toast.
	 */
	protected final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				AppToast.getToast().show(mTips);
				break;
			case 7:
				setUserInfo();
				setMyQsData();
				break;
			default:
				break;
			}
		}
	};
	protected MasterNameView mNickName;
	protected TextView mPoint;
	protected TextView mRank;
	protected Button mAskHimeBtn;
	protected ImageView mUserIcon;
	protected ImageView mUserGender;

	protected TextView mPhoneInfo;
	
	protected ImageView mGradeView = null;
	protected ImageView mCrown;
	protected UserInfoQuestionsView mUserQuestionView;
	private TextView mLevelTextView;
	protected ArrayList<HashMap<String, String>> mData;
	protected RelativeLayout mHeadIconLay;
	private RelativeLayout mUserInfoLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_user_info);
		mFinalBitmap = FinalBitmap.create(this);
		// Publishes this handler through the base class field, which is the field onResult posts
		// to.
		mHandler = handler;

		// With no intent, no view lookups and no request take place, and the layout stays
		// unfilled.
		if (mIntent != null) {
			mUuid = mIntent
					.getStringExtra("com.priveria.extra.user.uuid");
			init();
		}

	}

	@Override
	public void init() {
		setUpTopView();
		initView();
		// Must follow initView, because the result of this request is later written into the views
		// that initView looks up.
		loadUserData();
	}

	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setCenterText(R.string.question_community_user_info_title);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterImageViewVisibility(false);

		}

	}

	public void initView() {

		mUserIcon = (ImageView) findViewById(R.id.header_icon);
		mUserGender = (ImageView) findViewById(R.id.user_gender);
		mNickName = (MasterNameView) findViewById(R.id.user_name);
		mPhoneInfo = (TextView) findViewById(R.id.user_phone_info);
		mPoint = (TextView) findViewById(R.id.user_score);
		mRank = (TextView) findViewById(R.id.user_rank_val);
		mAskHimeBtn = (Button) findViewById(R.id.ask_him_btn);
		mAskHimeBtn.setOnClickListener(this);
		mHeadIconLay = (RelativeLayout) findViewById(R.id.header_icon_lay);
		mHeadIconLay.setOnClickListener(this);
		mCrown = (ImageView) findViewById(R.id.qs_community_author_Privilege);
		mUserQuestionView = (UserInfoQuestionsView) findViewById(R.id.user_questions);
		mGradeView = (ImageView) findViewById(R.id.user_level_val);
		mLevelTextView = (TextView) findViewById(R.id.user_level);
		mUserInfoLayout = (RelativeLayout) findViewById(R.id.user_info_lay);
		
		mUserInfoLayout.setBackgroundResource(this.getAutoUserInfoBg());
	}
	
	/**
	 * Returns one fixed drawable id for every user.
	 */
	private int getAutoUserInfoBg() {
		return R.drawable.priveria_user_info_top_bg;
	}

	public void loadUserData() {

		NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
		// The request and the response share one DataCollection; the request carries mUuid, and
		// the response type is what onResult checks for.
		DataCollection mDataCollection = new DataCollection(mActivity);
		MemberShowRequest request = new MemberShowRequest(mDataCollection);
		request.setmUrl("http://app.service.example/priveria_android/androidbible");
		request.uuid = mUuid;
		mDataEngine.setmRequest(request);
		MemberShowResponse response = new MemberShowResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		// An encoding failure is only printed and is not shown to the user.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.header_icon_lay:
			
			// Sends the avatar-area click through the ask button's path, so both apply the same
			// null check on mUserInfo.
			mAskHimeBtn.performClick();
			
			break;
		case R.id.ask_him_btn:
			// Until a profile has loaded, mUserInfo is null and the click does nothing.
			if (mUserInfo != null) {
				Intent _intent = new Intent(mActivity,QuestionCommunityAskQsActivity.class);
				_intent.putExtra("com.priveria.extra.user.uuid",
						mUserInfo.uuid);
				_intent.putExtra("com.priveria.extra.user.nickname",
						mUserInfo.nickname);
				mActivity.startActivity(_intent);
			}
			break;
		}
		
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		// Responses of other types are left to the base class call above.
		if (aData instanceof MemberShowResponse) {
			mUserInfo = ((MemberShowResponse) aData).mUserInfo;
			// Posts to the handler rather than touching views here, so setUserInfo and setMyQsData
			// run on the handler's main thread.
			mHandler.sendEmptyMessage(7);
		}

	}

	private void setUserInfo() {

		mNickName.setNameRight(mUserInfo.nickname, mUserInfo.getShowCertificationBig(),  mFinalBitmap);
		
		mPoint.setText(mUserInfo.point);

		mRank.setText(mUserInfo.rank);
		
		
		// Recycles the old avatar, shows a default icon, then lets FinalBitmap replace it with the
		// member's downloaded face.
		AppUtil.recycleImg(mUserIcon);
		
		mUserIcon.setImageResource(R.drawable.priveria_icon_default_mid);
		
		mFinalBitmap.display(mUserIcon, mUserInfo.userface);

		if (mUserInfo.gender.equals("m"))
			mUserGender
					.setBackgroundResource(R.drawable.priveria_question_community_male);
		else
			mUserGender
					.setBackgroundResource(R.drawable.priveria_question_community_female);

		mLevelTextView.setText(mUserInfo.grade);

		mPhoneInfo.setText(mUserInfo.phoneMode);

		// android版本
		if (mUserInfo.systemVersion.length() > 3) {
			// After trimming, the text following the first three characters must parse as an
			// integer, or Integer.valueOf throws NumberFormatException; e.g. three leading
			// characters followed by "18" give 18. getPlatformVersion turns that number into a
			// name, and the name's first seven characters are dropped before it is appended.
			String _systemLevel = AndroidAPIUtil.getPlatformVersion(Integer
					.valueOf(mUserInfo.systemVersion.trim().substring(3)));
			mPhoneInfo.append(" " + _systemLevel.substring(7));
		}

		// Both branches set visibility, so a reloaded profile without the crown privilege hides a
		// crown shown earlier.
		if (mUserInfo.mUserPrivilege.isHaveShowCrown()) {
			mCrown.setVisibility(View.VISIBLE);
			mCrown.setImageResource(R.drawable.wjbd_crown_icon);
		} else {
			mCrown.setVisibility(View.GONE);
		}

	}

	private void setMyQsData() {
		// Reuses one list object and clears it, so a second result replaces the four cells instead
		// of adding four more.
		if (mData == null) {
			mData = new ArrayList<HashMap<String, String>>();
		} else {
			mData.clear();
		}

		// Each cell map holds a count under KEY_NUM and a fixed label under KEY_NAME; the cells
		// follow threadCounter, followingCounter, postThreadCounter and expertCounter, in that
		// order.
		_data = new HashMap<String, String>();
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NUM,
				mUserInfo.threadCounter);
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NAME,
				"TA\u7684\u95ee\u9898");
		mData.add(_data);

		_data = new HashMap<String, String>();
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NUM,
				mUserInfo.followingCounter);
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NAME,
				"TA\u7684\u6536\u85cf");
		mData.add(_data);

		_data = new HashMap<String, String>();
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NUM,
				mUserInfo.postThreadCounter);
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NAME,
				"TA\u7684\u56de\u7b54");
		mData.add(_data);

		_data = new HashMap<String, String>();
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NUM,
				mUserInfo.expertCounter);
		_data.put(QuestionCommunityUserInfoGridAdapter.KEY_NAME,
				"\u5bf9TA\u95ee\u9898");
		mData.add(_data);

		mUserQuestionView.setDatas(mData);

		mUserQuestionView.setUuid(mUserInfo.uuid);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null check covers a view that has no cached bitmap to recycle.
		Bitmap _b = mUserIcon.getDrawingCache();
		
		if( _b!= null ) {
			_b.recycle();
		}
	}

}
