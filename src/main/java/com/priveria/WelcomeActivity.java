/*
 * Runs the full-screen splash screen that sends the user to the home or guide screen. onCreate
 * sets internal storage, records the first-run channel, triggers an installed-update check, and
 * hands run to a thread pool. If the saved activation flag is set, run waits one second and posts
 * message 25; otherwise it clears the flag and sends an activation request. Result, protocol-error
 * and network-error callbacks all end in loadData. loadData opens HomeActivity, or the guide when
 * PriveriaGuideActivity.isNeedGuide says so, then finishes this activity. A launcher shortcut is
 * requested while the app is not yet activated.
 */
package com.priveria;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.core.channel.ChannelProtected;
import com.rallara.super360.R;
import com.renvatec.engine.protocol.userActive.UserActiveRequest;
import com.renvatec.engine.protocol.userActive.UserActiveResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.App;
import com.priveria.ui.guide.PriveriaGuideActivity;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.file.StorageUtil;

public class WelcomeActivity extends Activity implements Runnable,
		NetDataCallBack {

	protected ImageView mStartBar;

	protected boolean mActive;

	protected PreferencesUtil mPreferUtil;

	App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.priveria_init);
		StorageUtil.setInternalStorageDirectory(this);
		ChannelProtected.setFirstTime(this);
		init();
	}

	public void init() {
		mPreferUtil = new PreferencesUtil(this,
				"priveria_sharedpreferences_account");
		app = (App) getApplication();
		app.checkInstalledUpdate();
		
		ThreadPoolUtil.getInstance().execute(this);
		// Reads the same flag that run checks on the pool thread; run writes it only when it is
		// already false, so both reads agree.
		if (!isActive()) {
			createShortCut();
		}
	}

	@Override
	public void run() {
		try {
			App.getContext().refreshStartData();
			if (isActive()) {
				// On an activated launch the splash shows for at least one second before the
				// handler moves on.
				Thread.sleep(1000);
				mHandler.sendEmptyMessage(25);
			} else {
				// The flag stays false until onResult sees code 0, so activation is requested
				// again on every launch until one request succeeds.
				mPreferUtil.putBoolean("com.priveria.user.activeSoft", false);
				requestUserActive();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isActive() {
		return mPreferUtil.getBoolean("com.priveria.user.activeSoft");
	}

	private void createShortCut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				this.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		// 快捷方式的动作
		ComponentName comp = new ComponentName(this.getPackageName(), "."
				+ this.getLocalClassName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				Intent.ACTION_MAIN).setComponent(comp));

		// Reuses the EXTRA_SHORTCUT_INTENT key, so this explicit WelcomeActivity intent replaces
		// the component intent put just above.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this,
				WelcomeActivity.class));
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				this, R.drawable.priveria_logo);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}

	private void requestUserActive() {
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection msDataCollection = new DataCollection(this);
		UserActiveRequest mListRequest = new UserActiveRequest(msDataCollection);
		mListRequest
				.setmUrl("http://app.appstore.example:8297/app4/service/dispatch");
		mDataEngine.setmRequest(mListRequest);
		UserActiveResponse msListResponse = new UserActiveResponse(
				msDataCollection);
		mDataEngine.setmResponse(msListResponse);
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		mHandler.sendEmptyMessage(25);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Goes straight to loadData without passing through mHandler, unlike the result and
		// protocol-error paths.
		loadData();
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof UserActiveResponse) {
			// Only code 0 marks the app activated; any other code still proceeds to the next
			// screen.
			if (aData.code == 0) {
				mPreferUtil.putBoolean("com.priveria.user.activeSoft", true);
			}
			mHandler.sendEmptyMessage(25);
		}
	}

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, leads to loadData.
			loadData();
		}
	};

	/**
	 * 跳转到主界面
	 */
	public void loadData() {
		if (!PriveriaGuideActivity.isNeedGuide(this)) {
			startActivity(new Intent(this, HomeActivity.class));
		} else {
			startActivity(new Intent(this, PriveriaGuideActivity.class));
		}
		// Finishing removes the splash from the back stack, so back from the next screen does not
		// return here.
		finish();
	}

	/**
	 * 覆盖该Activity转换动画
	 */
	@Override
	public void startActivity(Intent intent) {
		// Every start from this activity, including both targets in loadData, plays the left-push
		// transition.
		super.startActivity(intent);
		super.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
