/*
 * Shows three top-ranked users, each slot with nickname, grade image and an optional crown, plus a
 * refresh control and a progress bar. init inflates the layout and wires the three slots and the
 * refresh text to onClick, and onFinishInflate attaches it. A refresh tap sets isLoading, switches
 * to the loading state and runs loadSuperData on the shared thread pool; its NetDataEngine reports
 * back through onResult or onError. Those callbacks store the user list or an error tip and post
 * message 2 or 0 to the handler, which restores the content and either fills the slots or shows a
 * toast. Tapping a slot opens that user's profile, or tab 3 of the main activity for the current
 * user.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.memberSuperman.MemberSupermanRequest;
import com.renvatec.engine.protocol.memberSuperman.MemberSupermanResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.entity.info.UserInfo;
import com.priveria.image.AsyncImageLoader;
import com.priveria.ui.main.PriveriaMainActivity;
import com.priveria.ui.userInfo.QuestionCommunityMyInfoActivity;
import com.priveria.ui.userInfo.QuestionCommunityUserInfoActivity;

import java.util.ArrayList;

public class SupermanView extends RelativeLayout implements View.OnClickListener,NetDataCallBack{
	/**
	 * Current activity
	 */
	protected Activity mActivity;
	/**
	 * Context object
	 */
	protected Context mContext;
	/**
	 * The display view layout parameters
	 */
	protected LayoutParams mLayoutParams = null;
	/**
	 * Instantiate a view object
	 */
	protected LayoutInflater mInflater = null;
	/**
	 * The entire view layout
	 */
	protected View mView;
	/**
	 * 1st Big Superman位置图像View
	 */
	protected ImageView mSuper1Icon;
	/**
	 * 2nd Big Superman位置图像View
	 */
	protected ImageView mSuper2Icon;
	/**
	 * 3rd Big Superman位置图像View
	 */
	protected ImageView mSuper3Icon;
	/**
	 * 1st Big Superman昵称View
	 */
	protected TextView mSuper1Name;
	/**
	 * 2nd Big Superman昵称View
	 */
	protected TextView mSuper2Name;
	/**
	 * 3rd Big Superman昵称View
	 */
	protected TextView mSuper3Name;
	/**
	 * 1st Big Superman等级View
	 */
	protected ImageView mSuper1Grade;
	/**
	 * 2nd Big Superman等级View
	 */
	protected ImageView mSuper2Grade;
	/**
	 * 3rd Big Superman等级View
	 */
	protected ImageView mSuper3Grade;
	/**
	 * 1st Big Superman皇冠标记
	 */
	protected ImageView mCrown1;
	/**
	 * 2nd Big Superman皇冠标记
	 */
	protected ImageView mCrown2;
	/**
	 * 3rd Big Superman皇冠标记
	 */
	protected ImageView mCrown3;
	/**
	 * 1st Big Superman位置View
	 */
	protected LinearLayout mSuperLay1;
	/**
	 * 2nd Big Superman位置View
	 */
	protected LinearLayout mSuperLay2;
	/**
	 * 3rd Big Superman位置View
	 */
	protected LinearLayout mSuperLay3;
	/**
	 * The Superman refresh button
	 */
	protected TextView mRefreshSuper;
	/**
	 * load progressBar
	 */
	protected ProgressBar mLoadingBar;
	/**
	 * The page facilitate image asynchronous loading module
	 */
	protected AsyncImageLoader mAsyncImageLoader;
	/**
	 * Superman info View container
	 */
	protected LinearLayout mSupersLay;
	/**
	 * Superman数据LIST
	 */
	protected ArrayList<UserInfo> mSupers = null;
	/**
	 * Tip
	 */
	protected String mTips;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SupermanView(Context context) {
		super(context);
		// Both constructors build the child views at once, so the fields are ready before
		// onFinishInflate or any load.
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public SupermanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * forwardToUserInfo uses this activity for its intents and skips finishing it when it is null.
	 */
	public void setActivity(Activity Activity){
		mActivity = Activity;
	}
	
	public void init(){
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		// Inflated with no parent, so the root's own layout params are ignored; onFinishInflate
		// adds it with explicit params.
		mView = mInflater.inflate(
				R.layout.priveria_question_community_superman, null);
		mSuper1Icon = (ImageView) mView.findViewById(R.id.super_num1_icon);
		mSuper1Name = (TextView)mView.findViewById(R.id.super_num1_name);
		mSuper1Grade = (ImageView) mView.findViewById(R.id.super_num1_grade);
		mSuperLay1 = (LinearLayout) mView.findViewById(R.id.super_num1_lay);
		// The three slots and the refresh text all route to onClick, which dispatches on the view
		// id.
		mSuperLay1.setOnClickListener(this);
		mSuper2Icon = (ImageView) mView.findViewById(R.id.super_num2_icon);
		mSuper2Name = (TextView)mView.findViewById(R.id.super_num2_name);
		mSuper2Grade = (ImageView) mView.findViewById(R.id.super_num2_grade);
		mSuperLay2 = (LinearLayout) mView.findViewById(R.id.super_num2_lay);
		mSuperLay2.setOnClickListener(this);
		mSuper3Icon = (ImageView) mView.findViewById(R.id.super_num3_icon);
		mSuper3Name = (TextView)mView.findViewById(R.id.super_num3_name);
		mSuper3Grade = (ImageView) mView.findViewById(R.id.super_num3_grade);
		mSuperLay3 = (LinearLayout) mView.findViewById(R.id.super_num3_lay);
		mSuperLay3.setOnClickListener(this);
		mRefreshSuper = (TextView) mView.findViewById(R.id.super_refresh);
		mRefreshSuper.setOnClickListener(this);
		mSupersLay = (LinearLayout)mView.findViewById(R.id.super_content_lay);
		mLoadingBar = (ProgressBar) mView.findViewById(R.id.super_refresh_loading_icon);
		mCrown1 = (ImageView) mView.findViewById(R.id.qs_community_author_Privilege1);
		mCrown2 = (ImageView) mView.findViewById(R.id.qs_community_author_Privilege2);
		mCrown3 = (ImageView) mView.findViewById(R.id.qs_community_author_Privilege3);
	}
	
	public void startLoadData(){
		// Hides the slots and shows the progress bar before the request starts; this method does
		// not set isLoading, only the refresh tap does.
		setLoadSta(true);
		//Start the thread request data;
		ThreadPoolUtil.getInstance().execute(mRunnable);
	}
	
	@Override
	public void onFinishInflate (){
		super.onFinishInflate();
		// onFinishInflate runs only after inflation from XML, so only views created that way get
		// the content attached: full width, wrapped height, 5 px margins on the left, top and
		// right.
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(5, 5, 5, 0);
		addView(mView, mLayoutParams);
	}
	
	
	/**
	 * Set the current state
	 * @param isLoading
	 */
	public void setLoadSta(boolean isLoading){
		if(isLoading){
			mSupersLay.setVisibility(View.GONE);
			mLoadingBar.setVisibility(View.VISIBLE);
			// Entering the loading state also calls the image loader's recyleVmInView; leaving it
			// just swaps the visibility back.
			mAsyncImageLoader.recyleVmInView();
		} else {
			mSupersLay.setVisibility(View.VISIBLE);
			mLoadingBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取Superman数据
	 */
	 public void loadSuperData() {
		 // 增加网络访问引擎
		 NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		 // 管理请求和响应数据的类
		 DataCollection mDataCollection = new DataCollection(mContext);
		 MemberSupermanRequest request = new MemberSupermanRequest(mDataCollection);
		 request.setmUrl("http://app.example/priveria_android/androidbible");
		 mDataEngine.setmRequest(request);
		 //创建响应类
		 MemberSupermanResponse response = new MemberSupermanResponse(mDataCollection);
		 mDataEngine.setmResponse(response);
		 try {
			// Exceptions from the connection are printed and not rethrown, so the pool thread ends
			// normally.
			mDataEngine.connection();// 请求网络
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	
	/**
	 * 设置Superman
	 */
	protected void setSuperman(){
		// Slots are filled only when at least three users arrived, and users past the third are
		// ignored; with fewer, all three slots stop taking clicks and keep their earlier content.
		if(mSupers != null && mSupers.size() >= 3){
			if(mSupers.size() > 2){
				mSuper1Name.setText( mSupers.get(0).nickname);
				// AppUtil maps each grade to a drawable, and the crown shows only when the user's
				// privilege reports isHaveShowCrown.
				mSuper1Grade.setImageResource(AppUtil.getGradeImgRes(mSupers.get(0).grade));
				if(mSupers.get(0).mUserPrivilege.isHaveShowCrown()){
					mCrown1.setVisibility(View.VISIBLE);
				} else {
					mCrown1.setVisibility(View.GONE);
				}
				mSuper2Name.setText(  mSupers.get(1).nickname);
				mSuper2Grade.setImageResource(AppUtil.getGradeImgRes(mSupers.get(1).grade));
				if(mSupers.get(1).mUserPrivilege.isHaveShowCrown()){
					mCrown2.setVisibility(View.VISIBLE);
				} else {
					mCrown2.setVisibility(View.GONE);
				}
				mSuper3Name.setText(  mSupers.get(2).nickname);
				mSuper3Grade.setImageResource(AppUtil.getGradeImgRes(mSupers.get(2).grade));
				if(mSupers.get(2).mUserPrivilege.isHaveShowCrown()){
					mCrown3.setVisibility(View.VISIBLE);
				} else {
					mCrown3.setVisibility(View.GONE);
				}
				
			}
		} else {
			mSuperLay1.setClickable(false);
			mSuperLay2.setClickable(false);
			mSuperLay3.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.super_refresh:
			// isLoading blocks repeated taps until onResult or onError clears it.
			if(!isLoading){
				isLoading = true;
				startLoadData();
				DataEngine.getInstance(mContext).saveUserAction(3096);
			} 
			break;
		case R.id.super_num1_lay:
			// Slot layouts map to list positions 0 to 2.
			forwardToUserInfo(0);
			break;
		case R.id.super_num2_lay:
			forwardToUserInfo(1);
			break;
		case R.id.super_num3_lay:
			forwardToUserInfo(2);
			break;
		}
	}
	
	/**
	 * 转到个人信息
	 * @param position
	 */
	private void forwardToUserInfo(int position){
		// With no list loaded yet, a tap on a slot does nothing.
		if(mSupers != null){
			Intent intent;
			// The current user's own entry opens the main activity on tab 3; any other entry opens
			// the user-info screen keyed by that user's uuid.
			if(App.mCurrentUserInfo.mUserInfo.uuid.equals(mSupers.get(position).uuid)){
				intent = new Intent(mActivity,PriveriaMainActivity.class);
				intent.putExtra("com.priveria.tab.default.page", 3);
			} else {
				intent = new Intent(mActivity,QuestionCommunityUserInfoActivity.class);
				intent.putExtra("com.priveria.extra.user.uuid", 
						mSupers.get(position).uuid);
			}
			mContext.startActivity(intent);
			// The host activity is finished after navigating unless it is
			// QuestionCommunityMyInfoActivity, which stays open.
			if(mActivity != null){
				if(!(mActivity instanceof QuestionCommunityMyInfoActivity)){
					mActivity.finish();
				}
			}
		}
	}
	

	/**
	 * 请求数据线程
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// One shared Runnable serves every refresh; it runs on a pool thread.
			loadSuperData();
		}
	};
	
	/**
	 * 是否正在加载数据 防止重复点击
	 */
	public boolean isLoading = false;

	/**
	 * 处理UI的Handler
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that builds the view.
			// Message 0 restores the content and toasts mTips, message 2 restores it and fills the
			// slots, and other codes are ignored.
			switch (msg.what) {
			case 0:
				setLoadSta(false);
				AppToast.getToast().show(mTips);
				break;
			case 2:
				setLoadSta(false);
				setSuperman();
				break;
			}
		}
	};

	/**
	 * 网络请求错误的回调方法
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Clearing isLoading first lets the refresh control work again, whatever the error.
		isLoading = false;
		if (aErrorInfo != null) {
			mTips = aErrorInfo.mErrorTips;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 下载协议错误回调
	 */
	@Override
	public void onProtocolError(ResponseData arg0) {

	}

	/*
	 * 下载成功后响应的方法
	 */
	@Override
	public void onResult(ResponseData aData) {
		isLoading = false;
		if (aData == null) {
			handler.sendEmptyMessage(0);
		} else {
			// A nonzero code means the request failed, and its tips become the toast text.
			if (aData.code != 0) {// 请求回的数据不正确
				mTips = aData.tips;
				handler.sendEmptyMessage(0);
			} else {// 请求数据成功
				if (aData instanceof MemberSupermanResponse) {// 会员
					// The first success adopts the response's list object, and later ones copy
					// into the same list; other response types post nothing.
					if (mSupers == null) {
						mSupers = ((MemberSupermanResponse) aData).mSupermanList;
					} else {
						mSupers.clear();
						mSupers.addAll(((MemberSupermanResponse) aData).mSupermanList);
					}
					handler.sendEmptyMessage(2);
				}
			}
		}
	}
	
	public void finish(){
		// Recycles the drawing-cache bitmap of each of the three icons if there is one; a recycled
		// bitmap cannot be drawn again, so call this only when the view is done.
		Bitmap _b = mSuper1Icon.getDrawingCache();
		if(_b != null){
			_b.recycle();
		}
		_b = mSuper2Icon.getDrawingCache();
		if(_b != null){
			_b.recycle();
		}
		_b = mSuper3Icon.getDrawingCache();
		if(_b != null){
			_b.recycle();
		}
	}
}
