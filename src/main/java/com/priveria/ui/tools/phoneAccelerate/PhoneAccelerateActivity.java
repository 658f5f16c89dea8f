/*
 * Shows a memory speed-up screen. Each resume redraws a RAM gauge and starts a ScanHandler scan,
 * whose ScanListener callbacks only store data and post what-codes to mHandler. All view changes
 * therefore run on the thread that created the handler. Scan updates refresh the list, and the end
 * of the scan reveals the one-tap button. Clearing opens a progress dialog whose text follows the
 * clearing callbacks, and the clear-over message redraws the gauge, closes the dialog and toasts
 * the freed amounts.
 */
package com.priveria.ui.tools.phoneAccelerate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.listener.OnTitleClickListener;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.tools.MemoryUtils;
import com.priveria.ui.tools.phoneAccelerate.cacheClean.ApplicationManager;
import com.priveria.ui.tools.phoneAccelerate.deepClean.DeepCleanListActivity;
import com.priveria.ui.tools.phoneAccelerate.processManager.ProcessManagerActivity;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanResult;
import com.priveria.ui.tools.phoneAccelerate.whiteList.WhiteListActivity;

/**
 * 手机加速
 */
public class PhoneAccelerateActivity extends BaseActivity implements
		OnTitleClickListener, android.view.View.OnClickListener, ScanListener {
	protected TopTitleView mTopTitleView;
	private ListView phone_list;
	private ImageView mSpeedArrow;
	private TextView mUsedMemory;
	/**
	 * Memory figures come from MemoryUtils and are refreshed on every setUpProgressBar call; the
	 * used figure is total minus available.
	 */
	private long totalMemory = 0;
	private long usedMemory = 0;
	private long avalMemory = 0;
	private Button mCancelSpeedBtn;
	private Button mSpeedBtn;
	private Button mCompleteBtn;
	private LinearLayout mCancelSpeedLay;
	private ScanHandler mScanHandler;
	private ScanResult mScanResult;
	private final static int SCAN_OVER = 0x00;
	private final static int SCANING = 0x01;
	private final static int CLEAR_OVER = 0x02;
	private final static int CLEAR_ING = 0x03;
	private TextView mScanTitle;
	private TextView mScanInfo;
	private ImageView mTipsView;
	private Handler mHandler = new Handler() {
		// Overriding dispatchMessage replaces the default routing. Only these what-codes are acted
		// on, and a Runnable posted to this handler would not run.
		public void dispatchMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case SCAN_OVER: {
					scanOver();
				}
					break;
				case SCANING: {
					scaning();
				}
					break;
				case CLEAR_OVER: {
					clearOver();
				}
					break;
				case CLEAR_ING:
					if (aAlert != null) {
						// The name is read when the message is handled, so if several onClearing
						// calls come in first, the dialog shows only the latest name.
						aAlert.setMessage("正在清理 " + mCleaningItemName);
					}
					break;
				}
			}
		};

	};

	private void clearOver() {
		// Redraws the gauge from fresh memory figures, so the arrow sweeps to the lower usage
		// after the clear.
		setUpProgressBar();
		mCompleteBtn.setVisibility(View.VISIBLE);
		mCancelSpeedLay.setVisibility(View.GONE);
		mScanInfo.setText(R.string.priveria_spped_clear_over_notify_info);
		mScanTitle
				.setText(R.string.priveria_spped_clear_over_notify_title);
		// aAlert is set by showRemaneDialog, which doClearAll calls before startClear.
		aAlert.dismiss();

		if (mScanResult != null) {
			// Joins the freed task memory and the freed cache size, adding each part only when it
			// is above zero. When both are zero the string stays empty and no toast is shown.
			String _cleanResult = "";
			if (mScanResult.clearMemory > 0) {
				_cleanResult = mActivity
						.getString(R.string.priveria_speed_clear_task_size_text)
						+ RunningProcessInfo
								.getMemoryInfo(mScanResult.clearMemory);
			}

			if (mScanResult.mClearCacheSize > 0) {
				_cleanResult += mActivity
						.getString(R.string.priveria_speed_clear_cache_size_text)
						+ ScanHandler.formateFileSize(
								mScanResult.mClearCacheSize, mActivity);
			}
			// The toast is shown only when the joined text is not blank.
			if (AppUtil.isNotBlank(_cleanResult)) {
				AppToast.getToast().show(_cleanResult);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_phone_accelarate);
		init();
	}

	public void init() {
		setUpTopView();
		// setUpView must run before setUpProgressBar, because that method writes to the arrow and
		// text views found there. The speed button stays hidden while the first scan runs; that
		// scan starts in onResume.
		setUpView();
		setUpProgressBar();
		mSpeedBtn.setVisibility(View.GONE);
		mCancelSpeedLay.setVisibility(View.VISIBLE);
		mScanHandler = new ScanHandler(this, this);
	}

	private void scanOver() {
		mSpeedBtn.setVisibility(View.VISIBLE);
		mCompleteBtn.setVisibility(View.GONE);
		mCancelSpeedLay.setVisibility(View.GONE);
		mScanInfo.setText(R.string.priveria_spped_scan_notify_info);
		mScanTitle.setText(R.string.priveria_spped_scan_notify_title);
	}

	private void scaning() {
		phone_list.setAdapter(new PhoneToolsAdapter(this, mScanResult));
	}

	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setCenterText(R.string.priveria_tools_phone_accelerate_top_title);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView
					.setRightImageRes(R.drawable.priveria_title_icon_ignore);
		}
	}

	public void setUpView() {
		phone_list = (ListView) findViewById(R.id.phone_list);
		phone_list.setOnItemClickListener(this);
		// mScanResult is still null here, so the list first shows the adapter's empty state until
		// scan updates replace it.
		phone_list.setAdapter(new PhoneToolsAdapter(this, mScanResult));
		mSpeedBtn = (Button) findViewById(R.id.one_click_accelerate);
		mCancelSpeedBtn = (Button) findViewById(R.id.speed_cancel_btn);
		mCancelSpeedBtn.setOnClickListener(this);
		mCancelSpeedLay = (LinearLayout) findViewById(R.id.speed_bar_cancel_lay);
		mSpeedArrow = (ImageView) findViewById(R.id.speed_arrow);
		mUsedMemory = (TextView) findViewById(R.id.speed_memory_used);
		mCompleteBtn = (Button) findViewById(R.id.clear_over);
		mCompleteBtn.setOnClickListener(this);
		mScanTitle = (TextView) findViewById(R.id.wangjibaodian_scan_title);
		mScanInfo = (TextView) findViewById(R.id.wangjibaodian_scan_info);
		mTipsView = (ImageView) findViewById(R.id.speed_tip);
		startAnimation();
	}

	private void startAnimation() {
		// The guide flag is cleared in onRightTitleClick, so after the white list has been opened
		// once, the animated tip stays hidden.
		if (GuideHelp.getInstance().getGuideBoolean(
				"fl_guide_white_list")) {
			mTipsView.setVisibility(View.VISIBLE);
			Animation mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.guide_tips_animation);
			mTipsView.startAnimation(mAnimation);
		} else {
			mTipsView.setVisibility(View.GONE);
		}
	}

	public void setUpProgressBar() {
		totalMemory = MemoryUtils.getTotalMemory(this);
		avalMemory = MemoryUtils.getAvailMemory(this);
		usedMemory = totalMemory - avalMemory;
		// The gauge spans 214 degrees and uses long integer division. For example, 2000 total and
		// 500 available give 1500 used: 214*1500/2000 = 160 degrees, with the text 75%.
		doRotate(0, 214 * (usedMemory) / totalMemory);
		mUsedMemory.setText(usedMemory * 100 / totalMemory + "%");
	}

	/*
	 * Rotates the memory gauge arrow around its center.
	 * 
	 * @param fromDegrees
	 * 
	 * @param toDegrees
	 */
	private void doRotate(float fromDegrees, float toDegrees) {
		// The pivot is the arrow's center. setFillAfter keeps the final angle, and because every
		// call starts from 0 the arrow sweeps again each time.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
		mSpeedArrow.startAnimation(rotateAnimation);
	}

	@Override
	public void onResume() {
		super.onResume();
		setUpProgressBar();
		// Runs on every resume, including the return from child screens, so a new scan starts each
		// time.
		mScanHandler.startScan();
	}

	/**
	 * Both the cancel button and the completion button close the screen; only the one-tap id
	 * starts a clear.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.speed_cancel_btn:
			finish();
			break;
		case R.id.one_click_accelerate:
			doClearAll();
			break;
		case R.id.clear_over:
			finish();
			break;
		}
	}

	private void doClearAll() {
		mSpeedBtn.setVisibility(View.GONE);
		mCancelSpeedLay.setVisibility(View.VISIBLE);
		mScanTitle
				.setText(R.string.priveria_spped_clear_notify_title);
		mScanInfo.setText(R.string.priveria_spped_clear_notify_info);
		showRemaneDialog();
		mScanHandler.startClear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 2 open the process, app-cache and deep-clean screens; other positions do
		// nothing.
		switch (position) {
		case 0:
		    startActivity(new Intent(this,ProcessManagerActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, ApplicationManager.class));
			break;
		case 2:
			 startActivity(new Intent(this, DeepCleanListActivity.class));
			break;
		}
	}

	@Override
	public void onScanReuslt(ScanResult aScanResult) {
		// The result is stored before posting, so the SCANING handler builds its adapter from the
		// latest scan.
		mScanResult = aScanResult;
		mHandler.sendEmptyMessage(SCANING);
	}

	@Override
	public void onScanOver() {
		mHandler.sendEmptyMessage(SCAN_OVER);

	}

	@Override
	public void onClearOver() {
		mHandler.sendEmptyMessage(CLEAR_OVER);
	}

	private String mCleaningItemName;

	@Override
	public void onClearing(String cleaningName) {
		mCleaningItemName = cleaningName;
		mHandler.sendEmptyMessage(CLEAR_ING);

	}

	@Override
	public void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
		// Clears the guide flag so that startAnimation hides the tip from now on.
		GuideHelp.getInstance().putGuideBoolean(
				"fl_guide_white_list", false);
		mTipsView.setVisibility(View.GONE);
		startActivity(new Intent(mActivity, WhiteListActivity.class));
	}

	AlertBuilder aAlert;

	private void showRemaneDialog() {
		// A new dialog is built for each clear. Its cancel button only dismisses it and does not
		// call mScanHandler.
		aAlert = new AlertBuilder(this);
		aAlert.setTitle("清理中... ");
		aAlert.setMessage("准备清理数据中...");
		aAlert.setCancelButtonText(R.string.question_community_negative_btn);
		aAlert.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aAlert.dismiss();
			}
		});
		aAlert.show();
	}

}
