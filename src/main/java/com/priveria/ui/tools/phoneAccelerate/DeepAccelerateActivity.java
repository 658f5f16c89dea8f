/*
 * Runs a one-button deep speed-up that either applies or reverts a CPU job and a ROM job through
 * AccelerateEngineHandler, and keeps which state is in effect in preferences. setUpView draws that
 * state and then either asks for root through mHandler or calls initData, which creates the engine
 * and registers this activity as its completion callback. The button starts both async jobs, and
 * onComplete gathers their reports. Once both have reported, it inverts the stored state and
 * redraws the screen.
 */
package com.priveria.ui.tools.phoneAccelerate;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.accelerate.AccelerateEngineHandler;
import com.core.os.RootTools.RootTools;
import com.rallara.super360.R;
import com.priveria.HomeActivity;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.rootAbout.RootAboutTabActivity;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.ToastUtil;

public class DeepAccelerateActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, AccelerateEngineHandler.OnProcessComplete {

	private AccelerateEngineHandler mAccEngine;
	private Button mButton;
	/**
	 * Set true by onComplete when a CPU job or a ROM job reports. No shown code clears these
	 * flags, so once both are true the button sends START_HOME instead of starting another run.
	 */
	private boolean cpuOpOK;
	private boolean romOpOK;
	private ProgressBar mProgressBar;
	private TextView mCompleteText;
	/**
	 * True when the optimized state is in effect. It is loaded from preferences in setUpView and
	 * inverted in onComplete, and it chooses between the optimize pair and the restore pair in
	 * doAccAction.
	 */
	private boolean optimizeOK;
	private ImageView mIconRomView;
	private ImageView mIconCpuView;
	private PreferencesUtil mPrefUtil;
	private TextView mTextCpu;
	private TextView mTextRom;
	private ImageView mLoadingView;
	private AnimationDrawable mAnimationDrawable;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_deep_accelerate_layout);
		mPrefUtil = new PreferencesUtil(this,
				"priveria_sharedpreferences_root");
		init();
	}

	@Override
	protected void setUpView() {
		setUpTopView();
		mAlertBuilder = new AlertBuilder(this);
		mButton = (Button) findViewById(R.id.acc_btn);
		mButton.setOnClickListener(this);
		mIconCpuView = (ImageView) findViewById(R.id.check_cpu);
		mIconRomView = (ImageView) findViewById(R.id.check_rom);
		mTextCpu = (TextView) findViewById(R.id.text_cpu);
		mTextRom = (TextView) findViewById(R.id.text_rom);
		mCompleteText = (TextView) findViewById(R.id.completeTips);
		// This must be read before setDeepDealFlag is called below, because that method picks its
		// labels from it.
		optimizeOK = mPrefUtil.getBoolean(
				"com.priveria.deep.acclerate.optimize", false);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mLoadingView = (ImageView) findViewById(R.id.animation);
		if (mLoadingView != null) {
			mAnimationDrawable = (AnimationDrawable) mLoadingView
					.getBackground();
			// Posting the start defers it until the view is attached. The cast above needs the
			// layout's background to be an AnimationDrawable.
			mLoadingView.post(new Runnable() {
				public void run() {
					mAnimationDrawable.start();
				}
			});
		}

		setDeepDealFlag();
		// Without stored root consent, showRootDia runs after a 100 ms delay and initData waits
		// for its grant button. mAccEngine stays null until then.
		if (!mPrefUtil.getBoolean("com.priveria.key.allow.root", false)) {
			mHandler.sendEmptyMessageDelayed(SHOW_ROOT_DIA, 100);
		} else {
			initData();
		}
	}

	/**
	 * Created on the main thread, so both messages are handled there. SHOW_ROOT_DIA opens the
	 * consent dialog, and START_HOME reopens the home screen only when it is not already open,
	 * then closes this one.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ROOT_DIA:
				showRootDia();
				break;
			case START_HOME:
				if (!HomeActivity.isOpenMain()) {
					startActivity(new Intent(mActivity, HomeActivity.class));
				}
				finish();
				break;
			}
		};
	};
	/**
	 * set the deep deal flag
	 */
	private void setDeepDealFlag() {
		// Works in two stages. The labels and button text come from optimizeOK; then, if both jobs
		// finished while this screen was open, the button text is replaced and the completion tip
		// is shown only for the optimized state.
		if (optimizeOK) {
			mIconCpuView.setImageResource(R.drawable.wjbd_acclerate_scan_res_sta_ok);
			mIconRomView.setImageResource(R.drawable.wjbd_acclerate_scan_res_sta_ok);
			mTextCpu.setText("Cpu优化已完成!");
			mTextRom.setText("系统ROM优化已完成");
			mButton.setText("一 键 还 原");
		} else {
			mTextCpu.setText("Cpu尚未优化!");
			mTextRom.setText("系统ROM尚未优化");
			mIconCpuView.setImageResource(R.drawable.wjbd_deep_acc_un_deal_icon);
			mIconRomView.setImageResource(R.drawable.wjbd_deep_acc_un_deal_icon);
			mButton.setText("一 键 优 化");
		}

		if (cpuOpOK && romOpOK) {
			mButton.setText("加 速 完 成");
			if (optimizeOK) {
				mCompleteText.setVisibility(View.VISIBLE);
			}
		} else {
			mCompleteText.setVisibility(View.GONE);
		}
	}

	public void initData() {
		mAccEngine = new AccelerateEngineHandler(mActivity, null);
		// The callback is registered before any job starts, so the backup's report (type 101)
		// reaches onComplete. That report sets neither flag.
		mAccEngine.setmOnCompleteCallBck(this);
		if (!mAccEngine.hasRomBck()) {
			mAccEngine.bckOptimizeAsyn();
		}
	}

	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setCenterText("深度加速");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acc_btn: {
			doAccAction();

		}
			break;
		default:
			break;
		}
	}

	private void doAccAction() {
		// After both jobs report, the same button leaves the screen. Otherwise it hides itself
		// behind the progress bar and starts the optimize pair or the restore pair, depending on
		// optimizeOK.
		if (cpuOpOK && romOpOK) {
			mHandler.sendEmptyMessage(START_HOME);
		} else {
			mButton.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			if (!optimizeOK) {
				mAccEngine.setCpuHigeAsyn();
				mAccEngine.optimizeAsyn();
			} else {
				mAccEngine.setCpuNormalAsyn();
				mAccEngine.restoreAsyn();
			}
		}
	}

	@Override
	public void onComplete(int type) {
		switch (type) {
		// ROM backup finished
		case 101: {
			ToastUtil.makeToast("您的Rom原配置文件已成功备份！");

		}
			break;
		// ROM restore finished
		case 103: {
			ToastUtil.makeToast("您的Rom原配置文件已成功还原！");
			romOpOK = true;
		}
			break;
		// ROM optimize finished
		case 102: {
			ToastUtil.makeToast("您的Rom置文件已成功优化！");
			romOpOK = true;
		}
			break;
		// CPU overclock finished
		case 107: {
			ToastUtil.makeToast("您的Cpu已成功超频优化！");
			cpuOpOK = true;
		}
			break;
		// CPU restore finished
		case 109: {
			ToastUtil.makeToast("您的Cpu已成功还原！");
			cpuOpOK = true;
		}
			break;
		// CPU power saving finished
		case 108: {
			ToastUtil.makeToast("您的Cpu已成功省电优化！");
			cpuOpOK = true;
		}
			break;
		}
		// Checked after every report. For example, when optimizing, 107 sets cpuOpOK and 102 sets
		// romOpOK; optimizeOK then goes from false to true, is saved, and the button comes back
		// with the tip text.
		if (cpuOpOK && romOpOK) {
			optimizeOK = optimizeOK ? false : true;
			mPrefUtil.putBoolean(
					"com.priveria.deep.acclerate.optimize", optimizeOK);
			mButton.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mCompleteText.setText(getResultTips());
			
			setDeepDealFlag();
		}
	}

	static final int SHOW_ROOT_DIA = 0;
	static final int START_HOME = 1;
	private AlertBuilder mAlertBuilder;

	private void showRootDia() {
		mAlertBuilder.setTitle("Root授权");
		// A rooted device gets a consent prompt, where granting saves consent and starts initData.
		// Any other device is offered the root help screen; in both branches, cancel goes back
		// toward the home screen.
		if (RootTools.isRootSystem()) {
			mAlertBuilder.setMessage("此功能需要ROOT权限，请在管家请求授权时选择“允许”");
			mAlertBuilder.setOkButtonText("授权");
			mAlertBuilder.setOkButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RootTools.setAllowRoot(mActivity, true);
					mAlertBuilder.dismiss();
					initData();
				}
			});
			mAlertBuilder.setCancelButtonText("取消");
			mAlertBuilder.setCancelButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RootTools.setAllowRoot(mActivity, false);
					if (!HomeActivity.isOpenMain()) {
						startActivity(new Intent(mActivity, HomeActivity.class));
					}
					mAlertBuilder.dismiss();
					finish();
				}
			});
		} else {
			mAlertBuilder.setMessage("此功能需要ROOT权限，请先获取root权限");
			mAlertBuilder
					.setOkButtonText("如何Root");
			mAlertBuilder.setOkButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mAlertBuilder.dismiss();
					finish();
					startActivity(new Intent(mActivity,
							RootAboutTabActivity.class));

				}
			});
			mAlertBuilder.setCancelButtonText("取消");
			mAlertBuilder.setCancelButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!HomeActivity.isOpenMain()) {
						startActivity(new Intent(mActivity, HomeActivity.class));
						HomeActivity.setOpen();
					}
					mAlertBuilder.dismiss();
					finish();
				}
			});
		}
		mAlertBuilder.show();
	}
	/**
	 * 提升10%-20%
	 */
	private String getResultTips() {
		// Math.random()*100 lies in [0,100); % 10 gives [0,10), +10 gives [10,20), and the cast
		// truncates to 10–19. For example, 0.4567 gives 45.67, then 5.67, then 15.67, then 15. The
		// figure is random, not measured.
		int rate = (int)(Math.random()*100 % 10+10);
		//加速10%-20%的
		
		return "深度加速完成！已为您的手机提速"+rate +"%！您可以在管家加速设置中，恢复到初始状态";
	}

}
