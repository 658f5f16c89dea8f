/*
 * Hosts the tools page, which has a grid of six tool cells and an acceleration header whose scan
 * flips the main layout between the tool rows and a scan view. setGridData rebuilds the grid from
 * string arrays and live values: app counts refreshed in onResume, the phone name, and a battery
 * percentage. The battery value comes from a receiver that is registered in onCreate and
 * unregistered in onDestroy. The header's start callback picks an action from the engine's run
 * state, and each rotation reports its interpolated time back so the content can be swapped
 * halfway and the scan started at the end. When the scan ends, a handler message opens the result
 * screen, whose result rotates the page back and passes a score to the header.
 */
package com.priveria.ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.accelerate.AccelerateEngineHandler;
import com.core.accelerate.ScanItem;
import com.core.animation.RotateAnimation;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.app.App;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.main.BootNetHelper;
import com.priveria.ui.myPhoneInfo.MyPhoneTabActivity;
import com.priveria.ui.myPhoneInfo.PhoneInfo;
import com.priveria.ui.softSuggest.PowerToolsActivity;
import com.priveria.ui.softSuggest.TopicsLoader;
import com.priveria.ui.tools.more.CleanToolsTabActivity;
import com.priveria.ui.tools.more.MoreToolsListActivity;
import com.priveria.ui.tools.phoneAccelerate.AccelerateResActivity;
import com.priveria.ui.tools.rootAbout.RootAboutTabActivity;
import com.priveria.ui.tools.sofetwaremanager.AppData;
import com.priveria.ui.tools.sofetwaremanager.SoftManagerActivity;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;
import com.priveria.util.ViewCallBack;

import java.util.ArrayList;
import java.util.List;

public class ToolsActivity extends BaseActivity implements
		AccelerateHeaderView.AccelerateListener, AccelerateEngineHandler.AccelerateScanListener,
		RotateAnimation.InterpolatedTimeListener, AdapterView.OnItemClickListener,
		ViewCallBack.HomeCallBack, TopicsLoader.OnTopicsLoadLisenter{

	/**
	 * Tag for home callbacks to this page; ToolsAndRootMainActivity stores it at index 0 of its
	 * page tags, so tab changes reach this page.
	 */
	public static final String TAG_ID = "priveria.sub.page.tools";

	// header
	private AccelerateHeaderView mAccelerateHeaderView;
	/**
	 * Shows and hides the scan list that replaces the tool rows while a scan runs.
	 */
	private ScanViewHandler mScanViewHandler;

	private LinearLayout mMainLayout;

	// phone&Power&tip
	protected String mPhoneName;
	protected PhoneInfo mMyphone;

	private String[] mTitles;
	private String[] mDes;
	private List<Integer> mIcons;

	/**
	 * Holders for cells item1 to item6 in that order; a holder's index is its index into the
	 * title, description and icon arrays in setGridData.
	 */
	private ArrayList<ViewHolder> mViews = new ArrayList<ViewHolder>();
	/**
	 * The three grid rows, hidden together for the scan view and shown again when returning to the
	 * tools view.
	 */
	private ArrayList<View> mToolsLayout = new ArrayList<View>();

	private AccelerateEngineHandler mAccelerateEngineHandler;
	/**
	 * main items
	 * **/
	private RelativeLayout mItem1;
	private RelativeLayout mItem2;
	private RelativeLayout mItem3;
	private RelativeLayout mItem4;
	private RelativeLayout mItem5;
	private RelativeLayout mItem6;

	App app;
	AppData mAppData;

	/**
	 * Guards homeCallBack so the boot network request starts only once per activity instance.
	 */
	boolean isScan = false;

	private BootNetHelper mBootNetHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_tools_main_square);
		mBootNetHelper = new BootNetHelper(this);
		mBootNetHelper.setmTopicsLisenter(this);
		initPhoneName();
		app = (App) this.getApplication();
		mAppData = new AppData();
		// The battery broadcast is sticky, so the receiver gets the current level soon after
		// registering; the matching unregisterReceiver is in onDestroy.
		registerReceiver(mPowerChangeReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		init();
	}

	@Override
	public void setUpView() {
		// The engine reports progress back through doScan, doScanPercent and doScanOver below.
		mAccelerateEngineHandler = new AccelerateEngineHandler(this,this);
		mAccelerateHeaderView = new AccelerateHeaderView(this);
		mAccelerateHeaderView.setListener(this);
		mMainLayout = (LinearLayout) findViewById(R.id.main_tools_layout);
		mScanViewHandler = new ScanViewHandler(this);
		// initGridView reads mPhoneName, mPowerChange and mAppData, so those fields must already
		// exist when it runs.
		initGridView();
		initItemView();
	}

	/**
	 * Rotates the view about its centre, and isFlag passes to RotateAnimation unchanged: it is
	 * false when start begins a scan and true when stopAccelerate or doAccelerateOver return from
	 * one. It re-arms enableRefresh so interpolatedTime swaps content once per rotation, and
	 * fillAfter keeps the final frame.
	 */
	private void doRotate(LinearLayout aView, boolean isFlag) {
		float centerX = aView.getWidth() / 2.0f;
		float centerY = 0f;
		centerY = aView.getHeight() / 2.0f;
		enableRefresh = true;
		RotateAnimation rotateAnim = new RotateAnimation(centerX, centerY,
				isFlag);
		if (rotateAnim != null) {
			rotateAnim.setInterpolatedTimeListener(this);
			rotateAnim.setFillAfter(true);
			aView.startAnimation(rotateAnim);
		}
	}

	private void initItemView() {
		 mItem1 = (RelativeLayout) findViewById(R.id.item_soft);
		 mItem2 = (RelativeLayout) findViewById(R.id.item_root);
		 mItem3 = (RelativeLayout) findViewById(R.id.item_phone);
		 mItem4 = (RelativeLayout) findViewById(R.id.item_power);
		 mItem5 = (RelativeLayout) findViewById(R.id.item_market);
		 mItem6 = (RelativeLayout) findViewById(R.id.item_more);
		 
		 mItem1.setOnClickListener(this);
		 mItem2.setOnClickListener(this);
		 mItem3.setOnClickListener(this);
		 mItem4.setOnClickListener(this);
		 mItem5.setOnClickListener(this);
		 mItem6.setOnClickListener(this);
	}

	@Override
	public void onClick(View aView) {

		switch (aView.getId()) {

		case R.id.item_soft:// 软件管理
			// Clears the software-manager guide flag before opening that screen.
			GuideHelp.getInstance().putGuideBoolean("fl_guide_app", false);
			startActivity(new Intent(this, SoftManagerActivity.class));
			break;
		case R.id.item_root:// root工具
			startActivity(new Intent(this, RootAboutTabActivity.class));
			break;
		case R.id.item_phone:// 我的手机
			forwardToLocal();
			break;
		case R.id.item_power:// 省电工具
			forward2Power();
			break;
		case R.id.item_market:// 清理工具
			startActivity(new Intent(this, CleanToolsTabActivity.class));
			break;
		case R.id.item_more:// 更多工具
			startActivity(new Intent(this, MoreToolsListActivity.class));
			break;
		default:
			break;
		}
	}

	private void forward2Power() {
		Intent intent = new Intent(this, PowerToolsActivity.class);
		// Passes a fixed resource-type extra to the power tools screen.
		intent.putExtra("com.priveria.ad.resource.type", "13843");
		startActivity(intent);
	}

	/**
	 * 初始化界面
	 * */
	private void initGridView() {
		mViews.add(getItemViewHolder(findViewById(R.id.item1)));
		mViews.add(getItemViewHolder(findViewById(R.id.item2)));
		mViews.add(getItemViewHolder(findViewById(R.id.item3)));
		mViews.add(getItemViewHolder(findViewById(R.id.item4)));
		mViews.add(getItemViewHolder(findViewById(R.id.item5)));
		mViews.add(getItemViewHolder(findViewById(R.id.item6)));

		mToolsLayout.add(findViewById(R.id.line_1));
		mToolsLayout.add(findViewById(R.id.line_2));
		mToolsLayout.add(findViewById(R.id.line_3));
		setGridData();
	}

	/**
	 * Titles and icons come from the arrays by cell index, and so do descriptions except for three
	 * cells. Cell 0 shows the HTML app count, cell 2 shows the phone name and cell 3 shows the
	 * battery text. It is rerun on resume and on each battery broadcast.
	 */
	private void setGridData() {
		mTitles = getResources().getStringArray(R.array.main_tools_title_1);
		mDes = getResources().getStringArray(R.array.main_tools_des_1);
		mIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(this,
				R.array.main_tools_icon));
		for (ViewHolder aViewHolder : mViews) {
			// Each holder is a distinct object, so indexOf returns its slot in mViews, which is
			// also its array index.
			int position = mViews.indexOf(aViewHolder);
			if (position == 0) {
				aViewHolder.mDes.setText(Html.fromHtml(getSoftDes()));
			} else if (position == 2) {
				aViewHolder.mDes.setText(mPhoneName);
			} else if (position == 3) {
				// Empty until the first battery broadcast reaches changeUIView.
				aViewHolder.mDes.setText(mPowerChange);
			} else {
				aViewHolder.mDes.setText(mDes[position]);
			}
			aViewHolder.mTitle.setText(mTitles[position]);
			aViewHolder.mIcon.setImageResource(mIcons.get(position));
		}

	}

	/**
	 * With 3 upgrades this gives a red 3 followed by the upgrade label. With 0 upgrades and 40
	 * installed apps it gives a green 40 followed by the software label instead, so only one of
	 * the two counts is ever shown.
	 */
	private String getSoftDes() {
		StringBuffer sb = new StringBuffer();
		int aUpgradeSize = mAppData.mUpgradeSize;
		if(aUpgradeSize > 0 ){
			sb.append("<font color=red>");
			sb.append(aUpgradeSize);
			sb.append("</font>");
			sb.append("个可升级");
		}else{
			sb.append("<font color=green>");
			sb.append(mAppData.mInstallSize);
			sb.append("</font>");
			sb.append("个软件 ");
		}
		
		return sb.toString();
	}

	private ViewHolder getItemViewHolder(View aView) {
		ViewHolder aViewHolder = new ViewHolder();

		aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.icon);
		aViewHolder.mNewTip = (ImageView) aView.findViewById(R.id.tip_new);
		aViewHolder.mTitle = (TextView) aView.findViewById(R.id.item_name);
		aViewHolder.mDes = (TextView) aView.findViewById(R.id.item_des);

		return aViewHolder;
	}

	static class ViewHolder {
		public ImageView mIcon;
		public ImageView mNewTip;
		public TextView mTitle;
		public TextView mDes;
	}

	/**
	 * 
	 * 初始化手机名字
	 */
	private void initPhoneName() {
		mMyphone = new PhoneInfo(this);
		mPhoneName = mMyphone.getBRAND();
		mPhoneName = mMyphone.getMODEL();
	}

	@Override
	protected void requestData() {

	}

	/**
	 * Copies the installed count from the application's list loader and the update count from the
	 * static App field, for setGridData to read next.
	 */
	private void setAppData() {
		mAppData.mInstallSize = app.iAppListLoader.getInstalledSize();
		mAppData.mUpgradeSize = App.mAppUpdateTips;
	}

	private void forwardToLocal() {
		Intent _intent = new Intent(mActivity, MyPhoneTabActivity.class);
		_intent.putExtra("com.priveria.user.request.same.phone", mPhoneName);
		mActivity.startActivity(_intent);
		// Logs user action 3037 after opening the phone info screen.
		DataEngine.getInstance(this).saveUserAction(3037);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are refreshed before the grid is rebuilt so the software cell shows current
		// numbers.
		setAppData();
		setGridData();
		homeCallBack();
	}

	@Override
	public void homeCallBack() {
		
		// The boot network request starts only on the first call, while action 3028 is logged on
		// every call.
		if(!isScan){
			isScan = true;
			mBootNetHelper.startBootNet();
		}
		DataEngine.getInstance(this).saveUserAction(3028);
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeRefreshData() {
		// Reruns the whole onResume refresh, which calls homeCallBack again and logs another
		// action.
		onResume();
	}

	@Override
	public void homeDestory() {

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mPowerChangeReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled without calling super, so this activity's default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private String mPowerChange = "";

	private BroadcastReceiver mPowerChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the extras are missing the defaults give 0 of 100, that is 0 percent.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			changeUIView(level, scale);
		}

	};

	private void changeUIView(int level, int scale) {
		// For example, level 45 with scale 50 gives 45*100/50 = 90, so the cell shows the
		// remaining-power label followed by 90%.
		int percent = level * 100 / scale;
		mPowerChange = getCurrentPower(percent);
		setGridData();
	}

	private String getCurrentPower(int Percent) {
		StringBuffer sb = new StringBuffer();
		sb.append("剩余电量");
		sb.append(Percent);
		sb.append("%");
		return sb.toString();
	}

	@Override
	public void onTopicsLoaderOver(boolean hasNew) {
	}

	@Override
	public void onTopicsLoaderError(Object obj) {
	}

	private boolean enableRefresh = true;
	/**
	 * Makes the scan start only once per forward rotation; start resets it before rotating.
	 */
	private boolean isStartScan = false;

	@Override
	public void interpolatedTime(float interpolatedTime) {

		// Checked on every animation frame; the engine's need-scan state picks whether this
		// rotation leads into the scan view or back to the tools view.
		if (mAccelerateEngineHandler.isNeedScan()) {
			start2AccelerateView(interpolatedTime);
		} else {
			start2ToolsView(interpolatedTime);
		}
	}

	private void start2ToolsView(float interpolatedTime) {

		// Past the halfway frame the tools view is restored once, because enableRefresh is cleared
		// here and only doRotate sets it again.
		if (interpolatedTime > 0.5f && enableRefresh) {
			enableRefresh = false;
			setToolsView();

			// A scan still running is resumed in both the engine and the header.
			if (mAccelerateEngineHandler.isScanning()) {
				mAccelerateEngineHandler.onResume();
				mAccelerateHeaderView.onResume();
			}
		}
	}

	private void start2AccelerateView(float interpolatedTime) {
		if (interpolatedTime > 0.5f && enableRefresh) {
			enableRefresh = false;
			setRotateData();
		}
		// The scan starts only on the final frame, where the time is exactly 1, and only once,
		// guarded by isStartScan.
		if (interpolatedTime == 1f && !isStartScan) {
			isStartScan = !isStartScan;
			mAccelerateEngineHandler.startScan();
		}
	}

	private void setRotateData() {
		setToolsViewVis(View.GONE);
		mScanViewHandler.showScanView();
		mMainLayout.setBackgroundResource(R.drawable.wjbd_tools_bg);
	}

	private void setToolsView() {
		mScanViewHandler.cancelScanView();
		setToolsViewVis(View.VISIBLE);
		// The engine's ClearOver is called at most once per finished clean, when onActivityResult
		// has set isClearOver.
		if(isClearOver){
			isClearOver = false;
			mAccelerateEngineHandler.ClearOver();
		}
		mMainLayout.setBackgroundResource(R.drawable.wjbd_tools_bg_nrmal);
	}

	private void setToolsViewVis(int visi) {
		for (View aView : mToolsLayout) {
			aView.setVisibility(visi);
		}
	}

	@Override
	public void start() {
		
		// Run states 0 and 3 start a forward rotation into the scan, 1 stops the engine and
		// rotates back, and 2 opens the result screen directly; other values do nothing.
		switch (mAccelerateEngineHandler.getRunstate()) {
		case 0:
			isStartScan = false;
			doRotate(mMainLayout, false);
			break;
		case 1:
			stopAccelerate();
			break;
		case 2:
			forward2Clear();
			break;
		case 3:
			isStartScan = false;
			doRotate(mMainLayout, false);
			break;
		default:
			break;
		}
	}

	private void stopAccelerate() {
		mAccelerateEngineHandler.stop();
		doRotate(mMainLayout, true);
	}

	@Override
	public void doScan(ArrayList<ScanItem> aScanItems) {
		mScanViewHandler.showScan(aScanItems);
	}

	@Override
	public void doScanPercent(int percent) {
		mAccelerateHeaderView.setState(percent);
	}

	@Override
	public void doScanOver() {
		// Sends message 1 through mHandler, which parserMessage turns into forward2Clear.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			forward2Clear();
			break;

		default:
			break;
		}
	}

	private void forward2Clear() {
		Intent aIntent = new Intent(this,AccelerateResActivity.class);
		// The engine's scan result is passed as the result extra; the result screen's reply
		// arrives in onActivityResult with request code 0.
		aIntent.putExtra("result", mAccelerateEngineHandler.mScanResult);
		startActivityForResult(aIntent, 0);
	}
	
	private void doAccelerateOver() {
		doRotate(mMainLayout, true);
	}
	boolean isClearOver = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Without a reply intent the clean counts as finished with score 80. Otherwise the soved
		// extra (default false) and the result extra (default 80) decide it, whatever the request
		// or result code.
		int score = 80;
		if(intent == null){
			isClearOver = true;
		}else{
			isClearOver = intent.getBooleanExtra("soved", false);
			score = intent.getIntExtra("result", 80);
		}
		// The back rotation runs after isClearOver is set, so its halfway frame can call ClearOver
		// in setToolsView.
		doAccelerateOver();
		mAccelerateHeaderView.setClearOver(score);
	}
}
