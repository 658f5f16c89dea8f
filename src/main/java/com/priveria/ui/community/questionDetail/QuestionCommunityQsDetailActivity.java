/*
 * Shows one community question with its paged answers, and lets the user reply, follow or unfollow
 * it, copy it, or run admin actions on it. It also mirrors the download progress of app ads
 * attached to the question and its answers. Each request goes through a new NetDataEngine that
 * reports back to this activity. onResult stores the parsed data and posts a code to mHandler, and
 * parserMessage then updates the views: 9 for a page of answers, 10 and 11 for follow changes, 29
 * for admin results and 2 for a plain repaint. Paging state is kept in mCurPage, mBusy and
 * mIsRefesh. The download service is bound in onResume, unbound in onPause, and feeds process with
 * task updates.
 */
package com.priveria.ui.community.questionDetail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.adminManager.AdminManagerResponse;
import com.renvatec.engine.protocol.questionprotocol.question_attention.QuestionAttentionRequest;
import com.renvatec.engine.protocol.questionprotocol.question_attention.QuestionAttentionResponse;
import com.renvatec.engine.protocol.questionprotocol.question_attention_cancel.QuestionAttentionCancelRequest;
import com.renvatec.engine.protocol.questionprotocol.question_attention_cancel.QuestionAttentionCancelResponse;
import com.renvatec.engine.protocol.questionprotocol.question_detail.QuestionDetailRequest;
import com.renvatec.engine.protocol.questionprotocol.question_detail.QuestionDetailResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.QuestionView;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.pullToRefreshView.PullToRefreshBase;
import com.priveria.baseView.pullToRefreshView.PullToRefreshListView;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Answer;
import com.priveria.entity.QsImages;
import com.priveria.entity.Question;
import com.priveria.entity.info.IntentInfo;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.community.Admin.AdminManager;
import com.priveria.ui.community.MenuHelper;
import com.priveria.ui.community.QuestionHelper;
import com.priveria.ui.community.askAndReplay.QuestionCommunityReplyActivity;
import com.priveria.util.DownControl;
import com.priveria.util.NotificationUtils;
import com.priveria.util.SoftHandler;
import com.priveria.util.ViewCallBack;
import com.priveria.util.user.UserData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * One instance serves as question-detail callback, service connection, download observer, pull
 * listener, scroll listener and menu action handler, so every one of these events lands on the
 * fields below.
 */
public class QuestionCommunityQsDetailActivity extends BaseActivity implements ViewCallBack.QuestionDetailCallBack,
		ServiceConnection, DownloadNotify,PullToRefreshBase.OnRefreshListener2,MenuHelper.MenuItemClickAction, AbsListView.OnScrollListener {
	protected PullToRefreshListView mPullListView;
	private ListView mListView;
	protected QuestionView mQuestionView;
	protected QuestionCommunityQsDetailAnswersAdapter mAdapter;
	protected ImageView mReplyLayout;
	// 加载状态
	protected boolean mBusy = false;
	// 是否需要刷新
	protected boolean mIsRefesh = false;
	// 当前问题ID
	protected String mQuestionID = null;
	/**
	 * Follow state as text, where "1" means followed and "0" means not; it is copied from the
	 * question on each page load and overwritten by follow results, and any other value leaves the
	 * store button untouched.
	 */
	protected String mFollowingSta = null;
	// 第几页 从1开始
	protected int mCurPage = 1;
	// 当前页实际条数
	protected int mLastLoadedItems = 0;
	/**
	 * Replaced by every successful detail response; the ad, lock, owner and follow fields of the
	 * page all read from it.
	 */
	protected Question mQuestion = null;
	protected QsImages mImg = null;
	// 数据存放列表
	protected ArrayList<Answer> mDatas = new ArrayList<Answer>();
	// 新获取的数据
	protected ArrayList<Answer> mCopyDatas = new ArrayList<Answer>();
	protected String mUuid = null;
	// 当刷新该页面的时候
	public static final int QUTIONDETAILREFRESH = 1;
	// 下载服务控制相关变量
	protected boolean isBinder = false;
	protected DownloadService mDownloadService = null;
	// 底部操作栏
	private RelativeLayout mBottomMenu;
	private ImageView mMenuReplyBtn;
	private ImageView mMenuMoreBtn;
	private ImageView mMenuStoreBtn;
	private TextView mMoreText;
	private TextView mStoreText;
	private LinearLayout mMenuMoreLayout;
	private LinearLayout mMenuReplyBtnLayout;
	private LinearLayout mMenuStoreLayout;
	//是否是管理员
	private boolean isAdmin = false;
	//管理员管理操作类
	private AdminManagerResponse mAdminManagerResponse;
	/**
	 * Sends admin requests with this activity as result callback; its responses come back as
	 * AdminManagerResponse and message 29.
	 */
	private AdminManager mAdminManager;
	/**
	 * 数据中心
	 */
	DataCollection mDataCollection;
	/**
	 * 页面创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_question_community_qs_detail);
		// getQuestionRequest reads this extra from mIntent again; after forwardToReply replaces
		// mIntent, the same key holds mQuestion.mId instead.
		mQuestionID = mIntent.getStringExtra(
				"com.priveria.extra.question.id");
		mQuestionView = new QuestionView(mActivity);
		mQuestionView.setActivity(mActivity);
		// Registering with the shared callback instance lets other screens call
		// questionDetailrefreshData on this activity.
		ViewCallBack.getInstatnce().setQuestionDetailCallBacks(this);
		//获取权限
		isAdmin = UserData.isAdmin();
		//管理员管理操作类
		mAdminManager = new AdminManager(this, this);
		//初始化数据中心
		mDataCollection = new DataCollection(this);
		//数据请求
		init();
	}
	@Override
	public void setUpView() {
		mQuestionView.setLoadDialog(mDialog);
		mPullListView = (PullToRefreshListView) findViewById(R.id.qs_reply_listview);
		mPullListView.setOnScrollListener(this);
		mPullListView.setOnRefreshListener(this);
		// BOTH enables pull-down, which restarts from page 1 through doRefresh, and pull-up, which
		// appends the next page through loadMoreData.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = mPullListView.getRefreshableView();
		// The question view sits above the answers as a non-selectable header, so tapping it is
		// not reported as an item click.
		mListView.addHeaderView(mQuestionView, null, false);
		mListView.setOnItemClickListener(this);
		//快速滑动
		mListView.setFastScrollEnabled(true);
		
		mReplyLayout = (ImageView) findViewById(R.id.reply_layout);
		mReplyLayout.setOnClickListener(this);

		mBottomMenu = (RelativeLayout) findViewById(R.id.bottom_menu);
		mMenuReplyBtn = (ImageView) findViewById(R.id.reply_btn);
		mMenuMoreBtn = (ImageView) findViewById(R.id.more_btn);
		mMenuStoreBtn = (ImageView) findViewById(R.id.store_btn);
		mMenuMoreLayout = (LinearLayout) findViewById(R.id.more_layout);
		mMenuReplyBtnLayout = (LinearLayout) findViewById(R.id.reply_btn_layout);
		mMenuStoreLayout = (LinearLayout) findViewById(R.id.store_layout);
		
		mMenuMoreLayout.setOnClickListener(this);
		mMenuReplyBtnLayout.setOnClickListener(this);
		mMenuStoreLayout.setOnClickListener(this);
		
		mMenuMoreBtn.setOnClickListener(this);
		mMenuReplyBtn.setOnClickListener(this);
		mMenuStoreBtn.setOnClickListener(this);
		
		mMoreText = (TextView) findViewById(R.id.more_text);
		mStoreText = (TextView) findViewById(R.id.store_text);
		
		// The same isAdmin flag decides in doMoreBtnAction whether this button opens the admin
		// menu or copies the question text.
		if(isAdmin) {
			mMenuMoreBtn.setImageResource(R.drawable.wjbd_bottom_menu_more);
			mMoreText.setText("更多");
		} else {
			mMenuMoreBtn.setImageResource(R.drawable.wjbd_bottom_menu_copy);
			mMoreText.setText("复制");
		}
		setUpTopView();
	}
	/**
	 * 页面数据加载
	 */
	@Override
	protected void requestData() {
		getAnswerByPage(mCurPage);
	}
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) this.findViewById(R.id.priveria_top_title);
		if (null != mTopTitleView) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setCenterText(R.string.question_community_title);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setRightTextBg(R.drawable.wjbd_community_comment_bg);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}
	/**
	 * mBusy stays true until onResult, onError or onRefreshComplete clears it, and loadMoreData
	 * refuses to start while it is set.
	 */
	public void getAnswerByPage(int page) {
		mBusy = true;
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionDetailRequest request = new QuestionDetailRequest(mDataCollection);
		request.setmUrl("http://app.community.example/priveria_android/androidbible");
		// The page number is sent as a string together with the question id taken from the intent.
		request.request = getQuestionRequest(page);
		mDataEngine.setmRequest(request);
		QuestionDetailResponse response = new QuestionDetailResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 消息处理
	 */
	@Override
	protected void parserMessage(Message msg) {
		// Runs on the handler thread after onResult or process has posted a code; codes not listed
		// here are left to other handling.
		switch (msg.what) {
		case 2:
			doRefreshData2View();
			break;
		case 9:
			setData2View();
			break;
		case 10:
			doAttentionResult();
			break;
		case 11:
			doAttentionCancelResult();
			break;
		case 29:
			doAdminManagerResult();
			break;
		}
	}
	/**
	 * 处理管理员操作的结果
	 */
	private void doAdminManagerResult() {
		// The server tips are shown whatever the result; the page closes only when code is 0 and
		// the manager reports needBack, and its dialog is dismissed in both cases.
		AppToast.getToast().show(mAdminManagerResponse.tips);
		//是否需要返回上次界面
		if(mAdminManagerResponse.code == 0 && mAdminManager.needBack()){
			finish();
		}
		mAdminManager.mDialog.dismiss();
	}
	/**
	 * 收藏问题结果
	 */
	private void doAttentionResult() {
		mDialog.dismiss();
		// The follow state is updated locally from the success response instead of reloading the
		// question.
		mFollowingSta = "1";
		setAttentionState();
		AppToast.getToast().show(R.string.question_community_add_favorite_ok);
	}
	/**
	 * 取消收藏问题结果
	 */
	private void doAttentionCancelResult() {
		mDialog.dismiss();
		mFollowingSta = "0";
		setAttentionState();
		AppToast.getToast().show(R.string.question_community_del_favorite_ok);
	}
	/**
	 * 仅刷新数据显示
	 */
	private void doRefreshData2View() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();

		}
		mQuestionView.setQsAppStatus();
	}
	/**
	 * 设置页面数据获取 
	 */
	private void setData2View() {
		// Both lists are null only after destroyVm, so a result arriving after teardown is ignored
		// here.
		if (mDatas != null && mCopyDatas != null) {
			// On a refresh the old answers are dropped before the new page is appended, so page 1
			// replaces the list instead of being added to it.
			if (mIsRefesh) {
				mDatas.clear();
				if (mAdapter != null) {
					mAdapter.refresh();
				}
			}
			mDatas.addAll(mCopyDatas);
			// The adapter takes the lock, owner and resolved flags in its constructor, so it is
			// rebuilt on the first load and on every refresh; later pages keep the adapter built
			// over mDatas.
			if (null == mAdapter || mIsRefesh) {
				boolean isLocked = "1".equals(mQuestion.mIsLocked);//问题是否锁定
				// Compares the signed-in user's uuid with the author's: equal uuids make the
				// answers adapter treat this as the user's own question.
				boolean isMyQuestion = App.mCurrentUserInfo.mUserInfo.uuid.equals(mQuestion.mUserInfo.uuid)?true:false;//是否是我的问题
				boolean isResolved = "1".equals(mQuestion.mResolved)?true:false;//问题是否解决
				mAdapter = new QuestionCommunityQsDetailAnswersAdapter(this, mQuestionID,
						isLocked, isMyQuestion, isResolved, mDatas,
						mDownloadService, 0);
				mListView.setAdapter(mAdapter);
				mIsRefesh = false;
			}
			 mAdapter.setNotifyOnChange(true);
			this.mFollowingSta = mQuestion.mFollowStatus;
			mQuestionView.setQuestionInfo(mQuestion);
			// With mAnswerTimes of 12 the right title reads "12个回帖".
			mTopTitleView.setRightTextStr(mQuestion.mAnswerTimes + "个回帖");
			setAttentionState();
			//新页面啊
			mCurPage++;
			// 修改状态
			onChangeResourceState();
			
			mBottomMenu.setVisibility(View.VISIBLE);

			// mCopyDatas now refers to the list from the last response, whose items were already
			// copied into mDatas above.
			mCopyDatas.clear();
			onRefreshComplete();
		}
	}

	/**
	 * Ends a load: unlocks further paging, clears the refresh flag and hides the pull indicator.
	 */
	protected void onRefreshComplete() {
		mBusy = false;
		mIsRefesh = false;
		mPullListView.onRefreshComplete();
	}
	/**
	 * Builds the paging body; for page 3, currentPage becomes "3".
	 */
	private com.renvatec.engine.entity.QuestionRequest getQuestionRequest(int page) {
		com.renvatec.engine.entity.QuestionRequest request = new com.renvatec.engine.entity.QuestionRequest();
		request.currentPage = page+"";
		request.questionId=  mIntent.getStringExtra("com.priveria.extra.question.id");
		return request;
	}
	@Override
	public void onRightTitleClick(View v) {
	}


	@Override
	public void onClick(View v) {
		// Each icon shares a case with its surrounding layout so a tap on either works, and each
		// path records a user action number before acting.
		switch (v.getId()){
		case R.id.store_layout:
		case R.id.store_btn:{
			//统计
			DataEngine.getInstance(this).saveUserAction(3066);
			doAttentionAction();
		} break;
		case R.id.reply_btn_layout:
		case R.id.reply_btn:{
			//统计
			DataEngine.getInstance(this).saveUserAction(3067);
			forwardToReply();
		} break;
		case R.id.more_layout:
		case R.id.more_btn:{
			//统计
			DataEngine.getInstance(this).saveUserAction(3068);
			doMoreBtnAction();
		} break;
		}
	}
	
	/**
	 * "0" sends a follow request and "1" an unfollow request; the dialog is shown in every case
	 * and is dismissed by the result handlers for messages 10 and 11.
	 */
	private void doAttentionAction() {
		
		if(mFollowingSta.equals("0")){//关注
			questitonAttention(mQuestion.mId);
		}else  if(mFollowingSta.equals("1")){//取消关注
			questitonAttentionCancel(mQuestion.mId);
		}
		if(mDialog != null)
			mDialog.show();
	}
	
	/**
	 * "0" shows the store label and icon, "1" the cancel label and stored icon.
	 */
	private void setAttentionState(){
		if(mFollowingSta.equals("0")){//未收藏
			mStoreText.setText("收藏");
			mMenuStoreBtn.setImageResource(R.drawable.wjbd_bottom_menu_unstore);
		}else  if(mFollowingSta.equals("1")){//已收藏
			mStoreText.setText("取消收藏");
			mMenuStoreBtn.setImageResource(R.drawable.wjbd_bottom_menu_stored);
		}
	}
	
	private void doMoreBtnAction() {
		if(isAdmin){
			showAdminMenu();
		}else {
			//直接复制问题到剪切版
			QuestionHelper.doCopyAction(this, mQuestion.mQuestion);
		}
	}
	/**
	 * The menu reports the chosen item back through the do...Action methods of this activity and
	 * is anchored at the more button.
	 */
	private void showAdminMenu() {
		//管理员菜单
		new MenuHelper(this,isAdmin, 1).createListener(this).setMenuBg(R.drawable.priveria_bottom_title_drop_list_bg).show(mMenuMoreBtn);
	}
	/**
	 * 跳转到问题回复界面
	 */
	private void forwardToReply() {
		// Started for result so that a successful reply, reported as RESULT_OK in
		// onActivityResult, reloads the answers from page 1.
		mIntent = new Intent(this, QuestionCommunityReplyActivity.class);
		mIntent.putExtra("com.priveria.extra.question.id",mQuestion.mId);
		mIntent.putExtra("com.priveria.extra.question.type",mQuestion.mType);
		mActivity.startActivityForResult(mIntent, 0);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Clearing mBusy lets a later pull-up try loading again after a failure.
		super.onError(aErrorInfo);
		mBusy = false;
	}

	@Override
	public void onResult(ResponseData aData) {
		this.mBusy = false;
		if (aData == null) {
			mHandler.sendEmptyMessage(-1);
		} else {
			// A non-zero code keeps the server tips in mTips and posts -1 instead of any result
			// code.
			if (aData.code != 0) {
				mTips = aData.tips;
				mHandler.sendEmptyMessage(-1);
			} else {
				// 按返回类型判断是哪一个请求的结果
				if (aData instanceof QuestionDetailResponse) {
					QuestionDetailResponse aResponse = (QuestionDetailResponse) aData;
					mQuestion = aResponse.mQuestion;
					// The response list takes the place of mCopyDatas, and its size is recorded as
					// the number of items on this page.
					mCopyDatas = aResponse.mAnswers;
					// 记录本次获取的记录条数
					mLastLoadedItems = mCopyDatas.size();
					mHandler.sendEmptyMessage(9);
				}else if (aData instanceof QuestionAttentionResponse) {
					// Follow results return early and skip the System.gc call below.
					mHandler.sendEmptyMessage(10);
					return;
				}
				else if (aData instanceof QuestionAttentionCancelResponse) {
					mHandler.sendEmptyMessage(11);
					return;
				} else if(aData instanceof AdminManagerResponse) {
					mAdminManagerResponse = (AdminManagerResponse) aData;
					mHandler.sendEmptyMessage(29);
				}
			}
			System.gc();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			AppToast.getToast().show(R.string.question_community_reply_sucess);
			doRefresh();
		}
	}

	/**
	 * Marks the next result as a refresh so setData2View clears the list and rebuilds the adapter
	 * starting from page 1.
	 */
	private void doRefresh() {
		mIsRefesh = true;
		mCurPage = 1;
		loadData();
	}

	/**
	 * Sends the same detail request as getAnswerByPage but leaves mBusy unchanged; since position
	 * equals 1 here, page 1 is requested.
	 */
	@Override
	public void questionDetailrefreshData(int position) {
		// 刷新加载信息
		if (position == QUTIONDETAILREFRESH) {
			mIsRefesh = true;
			mCurPage = 1;
			NetDataEngine mDataEngine = new NetDataEngine(this, this);
			QuestionDetailRequest request = new QuestionDetailRequest(mDataCollection);
			request.setmUrl("http://app.community.example/priveria_android/androidbible");
			request.request = getQuestionRequest(position);
			mDataEngine.setmRequest(request);
			QuestionDetailResponse response = new QuestionDetailResponse(mDataCollection);
			mDataEngine.setmResponse(response);
			try {
				mDataEngine.connection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void questionDetailDataBack(IntentInfo info, int position) {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder returned by DownloadService exposes the service instance directly.
		this.mDownloadService = ((DownloadService.DlServiceBinder) service)
				.getService();
		// Registering as observer routes task progress into process.
		mDownloadService.setObserver(this);
		isBinder = true;
		mQuestionView.setDownLoadService(mDownloadService);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only a connection that was marked bound is detached, so a repeated disconnect does
		// nothing.
		if (isBinder) {
			mDownloadService.setObserver(null);
			mDownloadService = null;
			isBinder = false;
		}
	}

	@Override
	protected void onDestroy() {
		destroyService();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Any exception from unbindService is printed and swallowed, and isBinder is reset only when
	 * the unbind call returns.
	 */
	private void destroyService() {
		try {
			if (isBinder) {
				mActivity.unbindService(this);
				isBinder = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The service is unbound on every pause; onResume starts and binds it again.
	 */
	@Override
	protected void onPause() {
		destroyService();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isBinder) {
			isBinder = true;
			Intent service = new Intent(this, DownloadService.class);
			startService(service);
			mActivity.bindService(service, this, Context.BIND_AUTO_CREATE);
		}
		// Ad download states may have changed while the screen was paused, so they are read again
		// on every resume.
		onChangeResourceState();
	}

	/**
	 * 修改列表状态
	 */
	public void onChangeResourceState() {
		try {
			if (mAdapter != null) {
				for (Answer _answer : mAdapter.getObjects()) {
					Advertisement _Advertisement = _answer.mApps;
					checkAdStatus(_Advertisement);
				}
				mAdapter.notifyDataSetChanged();
			}
			if(mQuestion != null){
				Advertisement _Advertisement = mQuestion.mApps;
				checkAdStatus(_Advertisement);
				mQuestionView.setQsAppStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查问题详情广告信息
	 * 
	 * @param aAdvertisement
	 */
	public void checkAdStatus(Advertisement aAdvertisement) {
		if (aAdvertisement != null) {
			TaskInfo aTaskInfo = mDownloadService
					.getTaskInfo(aAdvertisement.mResource.itemId);
			if (aTaskInfo != null) {
				aAdvertisement.mDownTaskInfo = aTaskInfo;
			}
			aAdvertisement.mResourceState = DownControl.getResourceStatus(this,
					aAdvertisement.mDownTaskInfo, aAdvertisement.mResource);
		}
	}

	@Override
	public void process(TaskStatus aInfo) {
		if (mDatas == null || mQuestion == null || aInfo == null) {
			return;
		}
		int _cnt = mDatas.size();
		TaskInfo aTaskInfo = mDownloadService.getTaskInfo(aInfo.getItemId());
		for (int i = 0; i < _cnt; i++) {
			Answer _answer = mDatas.get(i);
			Advertisement _Advertisement = _answer.mApps;
			if (_Advertisement != null) {
				if (DownControl.isItemIdIsSame(aInfo.getItemId(),
						_Advertisement.mResource.itemId)) {
					_Advertisement.mDownTaskInfo = aTaskInfo;

					mHandler.sendEmptyMessage(2);
				}
			}
		}
		//问题广告状态
		Advertisement _QsAd = mQuestion.mApps;
		if(_QsAd != null){
			if (DownControl.isItemIdIsSame(aInfo.getItemId(), _QsAd.mResource.itemId)) {
				_QsAd.mDownTaskInfo = aTaskInfo;

				mHandler.sendEmptyMessage(2);
			}
		}
		
		if (aTaskInfo != null) {
			// When the task's UI status equals 4, an install notification is posted and
			// installation of the package at its full path is started.
			if (aTaskInfo.getUiStatus() == 4) {
				NotificationUtils.getNotificationUtils(this).installNotify(
						aTaskInfo.getPkgName(), aTaskInfo.getName(),
						aTaskInfo.getFullPath());
				SoftHandler.install(mActivity, aTaskInfo.getPkgName(),
						aTaskInfo.getFullPath());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/**
	 * 加载更多数据
	 */
	public void loadMoreData() {
		if (!mBusy) {
			mIsRefesh = false;
			loadData();
		}
	}
	@Override
	public void doCopyAction() {
		QuestionHelper.doCopyAction(this, mQuestion.mQuestion);
	}
	@Override
	public void doDelAction() {
		// Admin actions are sent as action strings through AdminManager, and their results come
		// back as message 29.
		mAdminManager.doAdminManager("deletethread", mQuestionID);
	}
	@Override
	public void doReplyAction() {
	}
	@Override
	public void doSetBestReplyAction() {
	}
	@Override
	public void doMoveAction() {
		mAdminManager.doAdminManager("sorttype", mQuestionID);
	}
	@Override
	public void doGagAction() {
		// Targets the question's author by uuid and nickname rather than the question id.
		mAdminManager.doAdminManager("lockuser", mQuestion.mUserInfo.uuid,mQuestion.mUserInfo.nickname);
	}
	@Override
	public void doReportAction() {
	}

	
	/**
	 * Results arrive in onResult as QuestionAttentionResponse, which posts message 10.
	 */
	private void questitonAttention(String questionId) {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionAttentionRequest request = new QuestionAttentionRequest(mDataCollection);
		request.setmUrl("http://app.community.example/priveria_android/androidbible");
		request.questionId = questionId;
		mDataEngine.setmRequest(request);
		QuestionAttentionResponse response = new QuestionAttentionResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Results arrive in onResult as QuestionAttentionCancelResponse, which posts message 11.
	 */
	private void questitonAttentionCancel(String questionId) {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		QuestionAttentionCancelRequest request = new QuestionAttentionCancelRequest(mDataCollection);
		request.setmUrl("http://app.community.example/priveria_android/androidbible");
		request.questionId = questionId;
		mDataEngine.setmRequest(request);
		QuestionAttentionCancelResponse response = new QuestionAttentionCancelResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyVm() {
		// 回收数据
		mDatas.clear();
		mCopyDatas.clear();
		mDatas = null;
		mCopyDatas = null;
		mAdminManager.destroyVm();
		//回收界面
		mQuestionView.destroyVm();
		//回收界面 
		if (mAdapter != null) {
			mAdapter.destroyVm();
		}
		mAdapter = null;
	}
	@Override
	public void onPullDownToRefresh() {
		doRefresh();
	}

	@Override
	public void onPullUpToRefresh() {
		loadMoreData();
	}
	
}
