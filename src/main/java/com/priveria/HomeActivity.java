/*
 * Hosts the app's five-tab home screen and its title-bar actions. onCreate reads saved settings,
 * registers a receiver for new-message broadcasts, starts background services and repeating alarms
 * that the settings turn on, and builds the tabs from per-tab Intents. The title bar's right
 * buttons open a drop-down menu, a search screen and an ask-question screen. A message loader
 * reports back through mHandler, which raises a recommendation alert. Pressing back twice within
 * two seconds deletes cache folders, may stop the notice service and finishes the activity,
 * clearing the static isOpen flag that setOpen raised at creation.
 */
package com.priveria;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.melvirex.PushEngine;
import com.cymevel.kit.file.FileUtil;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.guide.GuideHelp;
import com.priveria.listener.OnTitleClickListener;
import com.priveria.service.MemberNoticeService;
import com.priveria.ui.activity.Recommand.ActivityRecommandAlert;
import com.priveria.ui.community.CommunityMainActivity;
import com.priveria.ui.community.askAndReplay.QuestionCommunityAskQsActivity;
import com.priveria.ui.community.communityMain.CommunityMainTabActivity;
import com.priveria.ui.community.course.CourseListActivity;
import com.priveria.ui.help.AboutActivity;
import com.priveria.ui.help.ClearYaoYaoService;
import com.priveria.ui.help.FeedbackActivity;
import com.priveria.ui.help.SetActivity;
import com.priveria.ui.help.SkinNightSet;
import com.priveria.ui.message.MessageCenterActivity;
import com.priveria.ui.message.MessageDataLoder;
import com.priveria.ui.search.QuestionCommunityQsSearchActivity;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.ui.userAccount.BindingAccountActivity;
import com.priveria.ui.userInfo.QuestionCommunityMyInfoActivity;
import com.priveria.ui.userInfo.QuestionCommunityRankActivity;
import com.priveria.util.DropDownListBuilder;
import com.priveria.util.GLogUtils;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.NotificationUtils;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.ResourceUtil;

import java.util.Arrays;
import java.util.List;

public class HomeActivity extends TabActivity
		implements TabHost.OnTabChangeListener, OnTitleClickListener, MessageDataLoder.OnMessageLoad {

	private TabHost mTabHost;

	public static final String TAB_ITEM_1 = "tabItem1";

	public static final String TAB_ITEM_2 = "tabItem2";

	public static final String TAB_ITEM_3 = "tabItem3";

	public static final String TAB_ITEM_4 = "tabItem4";
    public static final String TAB_ITEM_5 = "tabItem5";

	/**
	 * Created in initTabSpec, given an indicator and content in setTabView, then added in order,
	 * so the add order fixes the indices 0 to 4 that getCurrentTab, the default-page extra and
	 * getTabSpecView's position checks rely on.
	 */
	private TabHost.TabSpec tab1, tab2, tab3, tab4, tab5;

	/**
	 * Indexed by the position passed to getTabSpecView, so its five entries line up with tabs 0 to
	 * 4.
	 */
	private String[] tabNames = { "工 具", "社 区", "教 程", "消 息", "我 的" };
	private LayoutInflater mLayoutInflater;
	/**
	 * Static, so it outlives this instance: raised by setOpen in onCreate, lowered only by the
	 * double-back exit in quit, and read through isOpenMain.
	 */
	static boolean isOpen = false;
	private TopTitleView mTopTitleView;
	protected List<Integer> mMenuImg;
	protected List<String> mMenuData;
	protected DropDownListBuilder mMenuBuilder;
	private PreferencesUtil mSetPreferUtil;
	private PreferencesUtil mAccountPreferUtil;
	private GuideHelp mGuideHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_home_layout);
		mLayoutInflater = LayoutInflater.from(this);
		mGuideHelp = new GuideHelp(this);
		setOpen();
		// Must run before startService and setUpView, because both read mSetPreferUtil; calling
		// either first would dereference a null field.
		initShareData();
		registerNewMsg();
		startService();
		setUpView();
		mGuideHelp = new GuideHelp(this);
		// Replaces the field's 0.7 initializer before onResume can use it, so night-mode restore
		// brings back the brightness seen at creation.
		screenBrightness = SkinNightSet.getScreenBrightness(this);
		mMessageDataLoder = new MessageDataLoder(this);
		mMessageDataLoder.setListener(this);
		// The setting turns off only this home-screen prompt; the message list still loads.
		boolean isAsker = new PreferencesUtil(this, "priveria_sharedpreferences_setting").getBoolean("com.priveria.set.msg.main.dialog", true);
		if (isAsker)
			mMessageDataLoder.startLoad();
		PushEngine.doPushRigster(this);
	}

	private MessageDataLoder mMessageDataLoder;
	NewMsgReceiver mNewMsgReceiver;
	private ImageView mTips;
	private ImageView mCommunityTips;

	private void initShareData() {
		mSetPreferUtil = new PreferencesUtil(this,
				"priveria_sharedpreferences_setting");
		mAccountPreferUtil = new PreferencesUtil(this,
				"priveria_sharedpreferences_account");
		// Overwritten on every creation of this screen, so it holds the start of the latest
		// launch, not the first.
		mAccountPreferUtil.putLong("priveria_sharedpreferences_setting_START_TIME_LONG",
				System.currentTimeMillis());
	}

	protected void setUpView() {
		mTabHost = getTabHost();
		mTabHost.setOnTabChangedListener(HomeActivity.this);
		initTabSpec();
		setTabView();
		mTabHost.addTab(tab1);
		mTabHost.addTab(tab2);
		mTabHost.addTab(tab3);
		mTabHost.addTab(tab4);
		mTabHost.addTab(tab5);
		// senders count PriveriaMainActivity's pages (no course page): 3 = Me, tab 4 here
		int page = getIntent().getIntExtra("com.priveria.tab.default.page", 0);
		// Indices 0 and 1 pass through unchanged, while 2 maps to 3 (messages) and 3 maps to 4.
		// The course tab, index 2, is therefore never chosen through this extra. Because the
		// tab-change listener is already set, opening straight onto tab 1 also runs onTabChanged
		// and clears the community tip.
		mTabHost.setCurrentTab(page >= 2 ? page + 1 : page);
		setUpTopView();
	}

	private void initTabSpec() {
		tab1 = mTabHost.newTabSpec(TAB_ITEM_1);
		tab2 = mTabHost.newTabSpec(TAB_ITEM_2);
		tab3 = mTabHost.newTabSpec(TAB_ITEM_3);
		tab4 = mTabHost.newTabSpec(TAB_ITEM_4);
		tab5 = mTabHost.newTabSpec(TAB_ITEM_5);
	}

	private void setTabView() {
		Intent aIntent = new Intent(HomeActivity.this, ToolsActivity.class);
		tab1.setIndicator(getTabSpecView(R.drawable.wjbd_tab_icon_tool, 0))
				.setContent(aIntent);

		Intent aItentGame;
		// The setting picks which activity fills the community tab; only the fallback activity
		// gets the isInTab extra, set to false.
		if (mSetPreferUtil.getBoolean("com.priveria.set.main.community",
				false)) {
			aItentGame = new Intent(HomeActivity.this,
					CommunityMainTabActivity.class);
		} else {
			aItentGame = new Intent(HomeActivity.this,
					CommunityMainActivity.class);
			aItentGame.putExtra("isInTab", false);
		}

		tab2.setIndicator(getTabSpecView(R.drawable.wjbd_tab_icon_comm, 1))
				.setContent(aItentGame);

		tab3.setIndicator(getTabSpecView(R.drawable.wjbd_tab_icon_teach, 2))
				.setContent(new Intent(HomeActivity.this, CourseListActivity.class));
		tab4.setIndicator(getTabSpecView(R.drawable.wjbd_tab_icon_msg, 3))
				.setContent(new Intent(HomeActivity.this,MessageCenterActivity.class));
		
		tab5.setIndicator(getTabSpecView(R.drawable.wjbd_tab_icon_user, 4))
				.setContent(new Intent(HomeActivity.this, QuestionCommunityMyInfoActivity.class));

		// Safe only after tab2's indicator has been inflated above, since that call is what
		// assigns mCommunityTips.
		if(mGuideHelp.isNeedShow("com.priveria.guide.community.tips")){
			showCommunityTips(true);
		}
	}

	private View getTabSpecView(int aDraRes, int position) {
		View aView = mLayoutInflater.inflate(R.layout.wjbd_tab_indicator_layout,
				null);
		ImageView aImageView = (ImageView) aView.findViewById(R.id.icon);
		aImageView.setImageResource(aDraRes);
		TextView aTextView = (TextView) aView.findViewById(R.id.title);
		aTextView.setText(tabNames[position]);

		// Both tips views come from the same tips id inside different inflated indicators:
		// position 3 feeds the new-message badge and position 1 the community badge.
		if (position == 3) {
			mTips = (ImageView) aView.findViewById(R.id.tips);
		}
		if (position == 1) {
			mCommunityTips = (ImageView) aView.findViewById(R.id.tips);
		}
		return aView;
	}

	private void showCommunityTips(boolean isShow) {
		if (isShow) {
			mCommunityTips.setVisibility(View.VISIBLE);
			mCommunityTips.setImageResource(R.drawable.wjbd_tips_icon_new);
		} else {
			mCommunityTips.setVisibility(View.GONE);
		}
	}

	private void registerNewMsg() {
		mNewMsgReceiver = new NewMsgReceiver();
		IntentFilter aIntentFilter = new IntentFilter();
		aIntentFilter.addAction("com.priveria.msg.new");
		registerReceiver(mNewMsgReceiver, aIntentFilter);
	}

	/**
	 * The receiver is registered without a handler, so onReceive runs on the main thread after
	 * onCreate has returned, by which time setUpView has assigned mTips.
	 */
	private class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent aIntent) {
			if (aIntent.getAction().equals(
					"com.priveria.msg.new")) {
				boolean _isHaveNew = aIntent.getBooleanExtra(
						"com.priveria.msg.have.new", false);
				if (_isHaveNew) {
					setNewMsgFlag();
				} else {
					cancelNewMsgFlag();
				}
			}
		}
	};

	private void setNewMsgFlag() {
		mTips.setVisibility(View.VISIBLE);
	}

	private void cancelNewMsgFlag() {
		mTips.setVisibility(View.GONE);
	}

	private void startService() {
		startErrorMonitor();
		startNoticeService();
		if (mSetPreferUtil.getBoolean("com.priveria.set.yaoyiyao")) {
			Intent aIntent = new Intent(HomeActivity.this,
					ClearYaoYaoService.class);
			aIntent.setAction("com.priveria.ui.help.ShakeService");
			startService(aIntent);
		}
		if (mSetPreferUtil.getBoolean("com.priveria.set.tim.clear")) {
			Intent aIntent = new Intent("priveria.speed.time.action");
			// The first trigger is an absolute wall-clock time 1000 ms after the epoch, which is
			// already past, so the first broadcast goes out at once and then repeats every 60000
			// ms. Because the two alarms use different actions, their PendingIntents stay distinct
			// even though both use request code 0.
			PendingIntent aPendingIntent = PendingIntent.getBroadcast(this,
					0, aIntent, 0);
			((AlarmManager) getSystemService(Context.ALARM_SERVICE))
					.setRepeating(AlarmManager.RTC_WAKEUP,
							1000L,
							60000L, aPendingIntent);
		}
		if (mSetPreferUtil.getBoolean("com.wjbd.set.mem.flag.acce")) {
			Intent aIntent = new Intent(
					"priveria.auto.clean.member");
			PendingIntent aPendingIntent = PendingIntent.getBroadcast(this,
					0, aIntent, 0);
			((AlarmManager) getSystemService(Context.ALARM_SERVICE))
					.setRepeating(AlarmManager.RTC_WAKEUP,
							1000L,
							10000L, aPendingIntent);
		}
	}

	public void startNoticeService() {
		Intent _intent = new Intent(this, MemberNoticeService.class);
		startService(_intent);
	}

	public void stopNoticeService() {
		Intent _intent = new Intent(this, MemberNoticeService.class);
		stopService(_intent);
	}

	public void startErrorMonitor() {
	}

	public void stopErrorMonitor() {
	}

	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) this
				.findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			// While this guide key has not been marked shown, the more-icon carries a notify mark;
			// onRightTitleClick marks it and swaps in the plain icon.
			if(mGuideHelp.isNeedShow("com.priveria.guide.more.icon_v4.8.2")){
				mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_more_normal_notify);
			}else{
				mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_more);
			}
			mTopTitleView
					.setSedRightImageRes(R.drawable.priveria_question_community_search_btn);
			mTopTitleView
					.setThirdRightImageRes(R.drawable.priveria_title_icon_ask);
			mTopTitleView.setCenterText(R.string.app_name);
			mTopTitleView.setCenterImageViewVisibility(false);
			mTopTitleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Leaving the community tab is not needed to clear the tip: selecting tab 1 once marks the
		// guide key, so later launches skip showCommunityTips(true) in setTabView.
		if (mTabHost.getCurrentTab() == 1) {
			mGuideHelp.setShowFlag("com.priveria.guide.community.tips");
			showCommunityTips(false);
		}
	}

	@Override
	public void onLeftTitleClick(View v) {
	}

	@Override
	public void onCenterTitleClick(View v) {
	}

	@Override
	public void onRightTitleClick(View v) {
		// The menu is rebuilt on every click, so the bind state and the settings-guide icon are
		// read afresh each time it opens.
		initListBuilder();
		mGuideHelp.setShowFlag("com.priveria.guide.more.icon_v4.8.2");
		mTopTitleView.setRightImageRes(R.drawable.priveria_title_icon_more);
		if (mMenuBuilder != null) {
			DataEngine.getInstance(this).saveUserAction(3002);
			mMenuBuilder.showAsDropView(v);
		}
	}

	private void initListBuilder() {
		mMenuImg = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(this,
				R.array.main_menu_icon));
		if(mGuideHelp.isNeedShow("com.priveria.guide.setting_v4.8.2")){
			// Replaces the icon at index 3, the same position that opens settings in
			// mDropListListener, which in turn marks this guide key so the plain icon returns on
			// the next rebuild.
			mMenuImg.remove(3);
			mMenuImg.add(3, R.drawable.wjbd_drop_list_setting_icon_notify);
		}
		// Unbound users get the login variant of the menu strings; the click positions below stay
		// the same for both arrays.
		if (!PropertiesInfoEngine.isBind(this)) {
			mMenuData = Arrays.asList(getResources().getStringArray(
					R.array.main_menu_login));
		} else {
			mMenuData = Arrays.asList(getResources().getStringArray(
					R.array.main_menu));
		}
		mMenuBuilder = new DropDownListBuilder(HomeActivity.this, mMenuData,
				mMenuImg);
		mMenuBuilder.setOnItemClickListener(mDropListListener);
	}

	public AdapterView.OnItemClickListener mDropListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cases follow menu order: 0 rank, 1 account binding, 2 feedback, 3 settings, 4 about,
			// 5 share. Any other position only closes the menu.
			switch (position) {
			case 0:
				startActivity(new Intent(HomeActivity.this,
						QuestionCommunityRankActivity.class));
				break;
			case 1:
				// 绑定我的盒子账号
				startActivityForResult(new Intent(HomeActivity.this,
						BindingAccountActivity.class), 0);
				DataEngine.getInstance(HomeActivity.this).saveUserAction(
						3009);
				break;
			case 2:
				// 意见反馈

				Intent _intent = new Intent(HomeActivity.this,
						FeedbackActivity.class);
				_intent.putExtra("com.priveria.webview.web.type", "feedback");
				startActivity(_intent);
				break;
			case 3:
				// 设置
				mGuideHelp.setShowFlag("com.priveria.guide.setting_v4.8.2");
				startActivity(new Intent(HomeActivity.this, SetActivity.class));
				break;
			case 4:
				// 关于
				startActivityForResult(new Intent(HomeActivity.this,
						AboutActivity.class), 0);
				break;
			case 5:
				shareTo();
				break;
			default:
				break;
			}
			if (mMenuBuilder.isShowing()) {
				mMenuBuilder.dismiss();
			}

		}
	};

	/**
	 * 好友分享
	 */
	private void shareTo() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"推荐给你一个好玩的应用：超级管家（玩转您的手机）。下载地址：http://wap.appstore.example/fl/down.jsp?productId=1003&platId=120&c=2331");
		startActivity(Intent.createChooser(intent, "好友分享"));
	}

	@Override
	public void onSedRightTitleClick(View v) {
		startActivity(new Intent(this, QuestionCommunityQsSearchActivity.class));
	}

	@Override
	public void onThirdRightTitleClick(View v) {
		startActivityForResult(new Intent(this,
				QuestionCommunityAskQsActivity.class), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return quit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private long clickBackTime = 0;

	/**
	 * Returning true consumes the first back press. The exit branch returns false, and onKeyDown
	 * returns that without calling super.
	 */
	private boolean quit() {
		boolean flag = false;
		NotificationUtils
				.getNotificationUtils(this)
				.clearNotify();
		// For example, a first press at t = 10000 ms records the time and shows the toast. A
		// second press at 11500 ms is 1500 ms later, not over 2000, so it exits; at 12500 ms the
		// gap would be over 2000, so the timer would restart instead.
		if (clickBackTime == 0
				|| System.currentTimeMillis() - clickBackTime > 2000) {
			clickBackTime = System.currentTimeMillis();
			AppToast.getToast().show(R.string.fl_quit);
			flag = true;
		} else {
			isOpen = false;
			FileUtil.delFiles(LocalFileUtil.CACHE_FILE_PATH);
			FileUtil
					.delFiles(LocalFileUtil.PUSH_LOG_SAVE_DIR);
			FinalBitmap.create(HomeActivity.this).exitTasksEarly(true);
			// The notice service keeps running after exit only when the notice setting is on.
			if (!mSetPreferUtil.getBoolean("com.priveria.set.notice")) {
				stopNoticeService();
			}
			ActivityManager manager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Below API level 8, restartPackage is used to stop the package; from level 8 on,
			// killBackgroundProcesses takes its place.
			if (android.os.Build.VERSION.SDK_INT < 8) {
				this.finish();
				manager.restartPackage(this.getPackageName());
			} else {
				this.finish();
				manager.killBackgroundProcesses(this.getPackageName());
			}
		}
		return flag;
	}

	float screenBrightness = 0.7f;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the null check covers the case where
		// registerNewMsg never assigned the receiver.
		if (mNewMsgReceiver != null) {
			unregisterReceiver(mNewMsgReceiver);
		}
		FinalBitmap.create(HomeActivity.this).onDestroy();
		FinalBitmap.create(HomeActivity.this).clearMemeoryCache();
	}

	public void onResume() {
		super.onResume();
		// Brightness is restored from the value read in onCreate only when openNightMode returns
		// false.
		if (!SkinNightSet.openNightMode(this)) {
			SkinNightSet.resumeNightMode(this, screenBrightness);
		}
	}

	private static final int MSG_LAODING_OVER = 31;
	private static final int MSG_LOADING_FAILE = 32;
	/**
	 * Created while the activity is constructed on the main thread, so it posts to the main
	 * looper; the loader callbacks reach the UI only through these messages.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_LAODING_OVER:
				showMsgAlert(mMessageDataLoder);
				break;
			case MSG_LOADING_FAILE:
				GLogUtils.d("ActivityMsg", "Faile");
				break;
			}
		};
	};

	@Override
	public void onMessageLoaderOver() {
		mHandler.sendEmptyMessage(MSG_LAODING_OVER);
	}

	@Override
	public void onMessageLoaderError(Object obj) {
		mHandler.sendEmptyMessage(MSG_LOADING_FAILE);
	}

	/**
	 * The alert is built on the main thread, via MSG_LAODING_OVER, and receives the loader itself
	 * rather than a copy of its results.
	 */
	private void showMsgAlert(MessageDataLoder aMessageLoader) {
		ActivityRecommandAlert aActivityRecommandAlert = new ActivityRecommandAlert(
				HomeActivity.this);
		aActivityRecommandAlert.setMsg(aMessageLoader);
	}

	/**
	 * 覆盖该Activity转换动画
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Plays the left-push pair whenever the screen goes into the background; finish plays the
		// right-push pair instead.
		super.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** 设置主界面打开标志位 **/
	public static void setOpen() {
		isOpen = true;
	}

	/** 返回主界面标志位 **/
	public static boolean isOpenMain() {
		return isOpen;
	}

	/**
	 * 覆盖该Activity转换动画
	 */
	@Override
	public void finish() {
		super.finish();
		super.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

}
