/*
 * Shows the result of a phone-accelerate scan as a score, a problem-count tip and eight item rows,
 * and lets the user fix each row or the first four rows at once. The ScanResult arrives as the
 * "result" intent extra. mStatus holds one state per row, and refreshListData redraws every row
 * from mStatus and mRes. The one-key button posts four staggered Handler messages, each of which
 * starts an async engine job. The engine reports back through onComplete, which zeroes the
 * matching count, marks the row done and redraws, while rows 4 to 6 open other screens and read
 * their remaining counts back in onActivityResult.
 */
package com.priveria.ui.tools.phoneAccelerate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.accelerate.AccelerateEngineHandler;
import com.core.accelerate.AccelerateUtils;
import com.core.accelerate.ScanResult;
import com.rallara.super360.R;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.MemoryUtils;
import com.priveria.ui.tools.phoneAccelerate.set.AccelerateSetActivity;
import com.priveria.ui.tools.sofetwaremanager.bootManager.BootManagerActivity;
import com.priveria.ui.tools.sofetwaremanager.corpse.CorpseListActivity;
import com.priveria.ui.tools.sofetwaremanager.delRomApp.DelRomAppListActivity;

import java.util.ArrayList;

public class AccelerateResActivity extends BaseActivity implements
		AccelerateEngineHandler.OnProcessComplete {
	/**
	 * One holder per row, added in the same order as the mStatus indices 0 to 7; setData relies on
	 * the list position matching the status index.
	 */
	private ArrayList<ViewHolder> mViews = new ArrayList<ViewHolder>();
	private Button mOneKeyBtn;
	private ProgressBar mProgressBar;
	private TextView mScoreTxVal, mScoreTx, mTipsTx;
	/**
	 * Per-row state (NONACC, ACCING or ACCED). Index 0 is processes, 1 memory, 2 cache files, 3
	 * junk files, 4 boot items, 5 rarely used apps, 6 ROM apps and 7 settings.
	 */
	private int[] mStatus = new int[8];
	private ScanResult mRes = null;
	private AccelerateEngineHandler mAccEngine;
	/**
	 * Becomes true once rows 0 to 3 are all ACCED; from then on the one-key button returns to the
	 * caller instead of cleaning.
	 */
	private boolean allSoved = false;
	/**
	 * Sent back to the caller as "soved". It is set by any row click or by starting one-key
	 * cleanup, whatever the jobs later find.
	 */
	private boolean hasSomeSoved = false;

	/**
	 * Handles the what values 0 to 3 posted by OneKeyThread. Each marks its row ACCING before
	 * starting the engine job, so the redraw at the end shows that row's spinner. Any other value
	 * only triggers a redraw.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 结束进程
				mStatus[0] = ACCING;
				mAccEngine.killProgressAsyn();
				break;
			case 1:
				mStatus[1] = ACCING;
				mAccEngine.memFreeAsyn(3);
				break;
			case 2:
				mStatus[2] = ACCING;
				mAccEngine.cacheCleanAsyn();
				break;
			case 3:
				mStatus[3] = ACCING;
				mAccEngine.deepCleanAsyn();
				break;
			}
			refreshListData();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_acclerate_scan_res_list);
		mRes = (ScanResult) getIntent().getSerializableExtra("result");
		// Registering the callback routes the end of every async engine job into onComplete below.
		mAccEngine = new AccelerateEngineHandler(mActivity, null);
		mAccEngine.setmOnCompleteCallBck(this);
		setUpTopView();
		init();
	}

	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setRightImageRes(R.drawable.wjbd_acclerate_scan_res_auto_btn);
		mTopTitleView.setCenterText("扫描结果");
	}

	@Override
	protected void setUpView() {
		mOneKeyBtn = (Button) findViewById(R.id.acc_one_key);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mScoreTxVal = (TextView) findViewById(R.id.acc_score_text_val);
		mScoreTx = (TextView) findViewById(R.id.acc_score_text);
		mTipsTx = (TextView) findViewById(R.id.acc_score_tips);
		mViews.add(getViewHolder(findViewById(R.id.item1_1)));
		mStatus[0] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item1_2)));
		mStatus[1] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item1_3)));
		mStatus[2] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item1_4)));
		mStatus[3] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item2_1)));
		mStatus[4] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item2_2)));
		mStatus[5] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item2_3)));
		mStatus[6] = NONACC;
		mViews.add(getViewHolder(findViewById(R.id.item2_4)));
		mStatus[7] = NONACC;
		mOneKeyBtn.setOnClickListener(this);
		refreshListData();
	}

	/**
	 * Redraws the header and every row. A score below 40, below 60, or 60 and up each gets its own
	 * text color, so 55 takes the middle one. The problem count picks the tip: 0 gives the
	 * finished message, 1 to 4 a normal highlight, and 5 or more the big highlight.
	 */
	private synchronized void refreshListData() {
		if (mRes != null) {
			mScoreTxVal.setText(String.valueOf(mRes.getScore()));
			if (mRes.getScore() < 40) {
				mScoreTxVal.setTextColor(-709113);
				mScoreTx.setTextColor(-709113);
			} else if (mRes.getScore() < 60) {
				mScoreTxVal.setTextColor(-36352);
				mScoreTx.setTextColor(-36352);
			} else {
				mScoreTxVal.setTextColor(-16736248);
				mScoreTx.setTextColor(-16736248);
			}
			if (mRes.getProblemNum(mActivity) == 0) {
				mTipsTx.setText(Html.fromHtml(AccelerateUtils.getNotifyText(
						"您的系统已加速完成！", "#2a9002")));
			} else if (mRes.getProblemNum(mActivity) < 5) {
				mTipsTx.setText(Html.fromHtml("您有"
						+ AccelerateUtils.getNotifyText(
								mRes.getProblemNum(mActivity),
								"#2a9002")
						+ "个问题需要处理！"));
			} else {
				mTipsTx.setText(Html.fromHtml("您有"
						+ AccelerateUtils.getBigNotifyText(
								mRes.getProblemNum(mActivity),
								"#e98400")
						+ "个问题需要处理！"));
			}
		}
		// Only rows 0 to 3 count toward completion, because only those are cleaned by the engine;
		// rows 4 to 7 hand off to other screens.
		if ((mStatus[0] == ACCED && mStatus[1] == ACCED && mStatus[2] == ACCED && mStatus[3] == ACCED)) {
			allSoved = true;
			mOneKeyBtn.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mOneKeyBtn.setText("完  成");
		}
		// setData can itself mark a row ACCED when its count is zero, so each row's status is
		// settled before its button, spinner or image is chosen.
		for (int i = 0; i < mViews.size(); i++) {
			setData(mViews.get(i), i);
		}
	}

	/**
	 * Writes the row text for position from mRes, then shows the button, spinner or done image
	 * according to mStatus. A zero count marks the row ACCED here, so a scan with nothing to fix
	 * shows that row as done without a click. The click listener is replaced on every redraw.
	 */
	public void setData(ViewHolder mHolder, final int position) {
		switch (position) {
		case 0:// 进程
			if (mRes.mProSize == 0) {
				mStatus[0] = ACCED;
				mHolder.text.setText(Html.fromHtml(AccelerateUtils
						.getNotifyText("进程清理完毕！",
								"#2a9002")));
			} else if (mRes.mProSize < 10) {
				mHolder.text.setText(Html.fromHtml("运行进程  "
						+ AccelerateUtils.getNotifyText(mRes.mProSize,
								"#2a9002")
						+ "个  "));
			} else {
				mHolder.text.setText(Html.fromHtml("运行进程 "
						+ AccelerateUtils.getNotifyText(mRes.mProSize,
								"#e98400")
						+ "个 "));
			}
			break;
		case 1:// 内存
			// The memory row is never marked ACCED here; only onComplete type 100 does that. An
			// available rate under 30 uses the warning color.
			if (mRes.getAvalibleMemRate(mActivity) < 30) {
				mHolder.text.setText(Html.fromHtml("可用内存 "
						+ AccelerateUtils.getNotifyText(Formatter
								.formatFileSize(mActivity, mRes.mLastMem),
								"#e98400")));
			} else {
				mHolder.text.setText(Html.fromHtml("可用内存 "
						+ AccelerateUtils.getNotifyText(Formatter
								.formatFileSize(mActivity, mRes.mLastMem),
								"#2a9002")));
			}

			break;
		case 2:// 缓存文件
			if (mRes.mCacheFile == 0) {
				mStatus[2] = ACCED;
				mHolder.text.setText(Html.fromHtml(AccelerateUtils
						.getNotifyText("无缓存文件需要清理！",
								"#2a9002")));
			} else if (mRes.mCacheFile < 50 * 1024) {
				mHolder.text.setText(Html.fromHtml("缓存文件 "
						+ AccelerateUtils.getNotifyText(Formatter
								.formatFileSize(mActivity, mRes.mCacheFile),
								"#2a9002")));
			} else {
				mHolder.text.setText(Html.fromHtml("缓存文件 "
						+ AccelerateUtils.getNotifyText(Formatter
								.formatFileSize(mActivity, mRes.mCacheFile),
								"#e98400")));
			}

			break;
		case 3:// 垃圾文件
			if (mRes.mRubishFile == 0) {
				mStatus[3] = ACCED;
				mHolder.text.setText(Html.fromHtml(AccelerateUtils
						.getNotifyText("无垃圾文件需要清理！",
								"#2a9002")));
			} else if (mRes.mRubishFile < 100 * 1024) {
				mHolder.text.setText(Html.fromHtml("检测到垃圾文件，共 "
						+ AccelerateUtils.getNotifyText(Formatter
								.formatFileSize(mActivity, mRes.mRubishFile),
								"#2a9002")));
			} else {
				mHolder.text.setText(Html.fromHtml("检测到垃圾文件，共 "
						+ AccelerateUtils.getNotifyText(Formatter
								.formatFileSize(mActivity, mRes.mRubishFile),
								"#e98400")));
			}
			break;
		case 4:// 开机自启
			if (mRes.mBootSize == 0) {
				mStatus[4] = ACCED;
				mHolder.text.setText(Html.fromHtml(AccelerateUtils
						.getNotifyText("所有开机自启项都已处理！",
								"#2a9002")));
			} else if (mRes.mBootSize < 10) {
				mHolder.text.setText(Html.fromHtml("检测到开机自启项 "
						+ AccelerateUtils.getNotifyText(mRes.mBootSize,
								"#2a9002")
						+ "个"));
			} else {
				mHolder.text.setText(Html.fromHtml("检测到开机自启项 "
						+ AccelerateUtils.getNotifyText(mRes.mBootSize,
								"#e98400")
						+ "个"));
			}

			break;
		case 5:
			if (mRes.mCorpse == 0) {
				mHolder.text.setText(Html.fromHtml(AccelerateUtils
						.getNotifyText("没有检测到不常用应用！",
								"#2a9002")));
				mStatus[5] = ACCED;
			} else if (mRes.mCorpse < 10) {
				mHolder.text.setText(Html.fromHtml("检测到不常用应用 "
						+ AccelerateUtils.getNotifyText(mRes.mCorpse,
								"#2a9002")
						+ "个"));
			} else {
				mHolder.text.setText(Html.fromHtml("检测到不常用应用 "
						+ AccelerateUtils.getNotifyText(mRes.mCorpse,
								"#e98400")
						+ "个"));
			}
			break;
		case 6:
			if (mRes.mRomSize == 0) {
				mHolder.text.setText(Html.fromHtml(AccelerateUtils
						.getNotifyText("系统Rom应用无需精简 ",
								"#2a9002")));
				mStatus[6] = ACCED;
			}else if (mRes.mRomSize < 10) {
				mHolder.text.setText(Html.fromHtml("建议对系统Rom瘦身 "));
			} 
			break;
		// The settings row has no count and is never set to ACCED, so it always keeps its button.
		case 7:
			mHolder.text.setText("智能设置");
			mHolder.button.setText("设置");
			break;
		}
		switch (mStatus[position]) {
		case NONACC:
			mHolder.button.setVisibility(View.VISIBLE);
			mHolder.progress.setVisibility(View.GONE);
			mHolder.img.setVisibility(View.GONE);
			break;
		case ACCING:
			mHolder.button.setVisibility(View.GONE);
			mHolder.progress.setVisibility(View.VISIBLE);
			mHolder.img.setVisibility(View.GONE);
			break;
		case ACCED:
			mHolder.button.setVisibility(View.GONE);
			mHolder.progress.setVisibility(View.GONE);
			mHolder.img.setVisibility(View.VISIBLE);
			break;

		}
		// position is final and captured per call, so each row's button reports its own index.
		mHolder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doOnItemClick(position);
			}

		});
	}

	/**
	 * Rows 0 to 3 start the same engine jobs as the Handler does. Rows 4 to 6 open other screens
	 * with request codes 100 to 102, and rows 4 and 5 get their counts back through
	 * onActivityResult. Row 7 opens settings without asking for a result.
	 */
	private void doOnItemClick(int position) {
		hasSomeSoved = true;
		switch (position) {
		case 0:// 结束进程
			mStatus[0] = ACCING;
			mAccEngine.killProgressAsyn();
			break;
		case 1:
			mStatus[1] = ACCING;
			mAccEngine.memFreeAsyn(3);
			break;
		case 2:
			mStatus[2] = ACCING;
			mAccEngine.cacheCleanAsyn();
			break;
		case 3:
			mStatus[3] = ACCING;
			mAccEngine.deepCleanAsyn();
			break;
		case 4:
			mStatus[4] = NONACC;
			startActivityForResult(new Intent(this, BootManagerActivity.class), 100);
			break;
		case 5:
			mStatus[5] = NONACC;
			startActivityForResult(new Intent(this, CorpseListActivity.class), 101);
			break;
		case 6://rom应用清理
			mStatus[6] = NONACC;
			mActivity.startActivityForResult(new Intent(this, DelRomAppListActivity.class),102);
			break;	
		case 7:
			mStatus[7] = NONACC;
			mActivity.startActivity(new Intent(this,
					AccelerateSetActivity.class));
			break;
		}
		refreshListData();
	}

	/**
	 * The thread only schedules the messages. The delays i * 333 come out as 0, 333, 666 and 999
	 * ms, and the messages are handled on the thread whose looper mHandler was bound to when the
	 * activity was built.
	 */
	class OneKeyThread extends Thread {
		@Override
		public void run() {
			// Stagger the four cleanup steps
			for (int i = 0; i < 4; i++) {
				mHandler.sendEmptyMessageDelayed(i, i * 333);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acc_one_key:
			// The score returned here is whatever mRes holds now; the cleanup callbacks change
			// counts and memory but not the score.
			if (allSoved) {
				Intent intent = new Intent();
				intent.putExtra("result", mRes.getScore());
				intent.putExtra("soved", hasSomeSoved);
				mActivity.setResult(0, intent);
				mActivity.finish();
			} else {
				// The button is hidden while the jobs run so it cannot start them again;
				// refreshListData shows it again, relabelled, once rows 0 to 3 are ACCED.
				hasSomeSoved = true;
				mOneKeyBtn.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				new OneKeyThread().start();
			}
			break;
		}
	}

	private ViewHolder getViewHolder(View v) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.text = (TextView) v.findViewById(R.id.wjbd_item_title);
		mHolder.button = (Button) v.findViewById(R.id.wjbd_item_btn);
		mHolder.progress = (ProgressBar) v.findViewById(R.id.wjbd_item_progress);
		mHolder.img = (ImageView) v.findViewById(R.id.wjbd_item_ok);
		return mHolder;
	}

	private static final int NONACC = 1;
	private static final int ACCING = 2;
	private static final int ACCED = 3;

	private static class ViewHolder {
		public TextView text;
		public Button button;
		public ProgressBar progress;
		public ImageView img;
	}

	/**
	 * Maps engine completion types to rows: 100 is memory, 104 processes, 105 cache and 106 junk.
	 * After processes are killed, available memory is read again because it changes too. Other
	 * types only redraw.
	 */
	@Override
	public void onComplete(int type) {
		switch (type) {
		case 100:
			mRes.mLastMem = MemoryUtils.getAvailMemory(mActivity);
			mStatus[1] = ACCED;
			break;
		case 104:
			mRes.mProSize = 0;
			mRes.mLastMem = MemoryUtils.getAvailMemory(mActivity);
			mStatus[0] = ACCED;
			break;
		case 105:
			mRes.mCacheFile = 0;
			mStatus[2] = ACCED;
			break;
		case 106:
			mRes.mRubishFile = 0;
			mStatus[3] = ACCED;
			break;
		}
		refreshListData();
	}

	/**
	 * Returns the current score and hasSomeSoved with result code 0, the same as the finish
	 * button.
	 */
	@Override
	public void onLeftTitleClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", mRes.getScore());
		intent.putExtra("soved", hasSomeSoved);
		mActivity.setResult(0, intent);
		mActivity.finish();
	}

	@Override
	public void onRightTitleClick(View v) {
		startActivity(new Intent(this, AccelerateSetActivity.class));
	}

	/**
	 * For the back key this only sets the result; handling of the key itself is left to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", mRes.getScore());
			intent.putExtra("soved", hasSomeSoved);
			mActivity.setResult(0, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Nothing happens when data is null. A remaining count of zero or less, or a missing extra
	 * read as -1, leaves the old count in place, so row 4 or 5 keeps its previous number.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(data!=null){
			switch (requestCode) {
			case 100: 
				
				if(data.getIntExtra("remainBootNum", -1)>0){
					mRes.mBootSize=data.getIntExtra("remainBootNum", -1);
				}
				break;
			case 101:
				if(data.getIntExtra("remainAppNum", -1)>0){
					mRes.mCorpse=data.getIntExtra("remainAppNum", -1);
				}
			default:
				break;
			}
			refreshListData();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
