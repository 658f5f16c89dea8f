/*
 * Shows the backed-up copies of removed ROM apps found under LocalFileUtil.ROM_APP_COPY_PATH and
 * lets the user select and restore them. requestData scans that folder into mFiles and posts
 * message 1, which fills the list and the count text. After that, setBtnState, setTaskInfo and
 * showNoData keep the list, the adapter's selection set and the buttons in step. Restoring runs on
 * a pool thread that posts message 3 for each success and message 4 when it is done. parserMessage
 * handles both, updating mFiles, the selection and the progress dialog.
 */
package com.priveria.ui.tools.sofetwaremanager.delRomApp;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.os.RootTools.RootTools;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.fileManager.fileCore.ScanTypeEngine;
import com.priveria.util.LocalFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 类名: RomAppRecyclingActivity.java
 * 
 * 功能：ROM内置软件的回收站
 * 
 */
public class RomAppRecyclingActivity extends BaseActivity {

	/**
	 * Bottom bar holding the action buttons; setUpView hides it, and showNoData shows it only when
	 * there are files.
	 */
	private LinearLayout mBottomLayout;
	/**
	 * 扫描文件引擎
	 */
	private ScanTypeEngine mScanTypeEngine;
	private ListView mListView;
	private TextView mInfoText;
	private RomAppRecyclingAdapter mAadapter;
	private Button mResumeBtn, mDelBtn;
	private CheckBox mSelectAllBtn;
	/**
	 * 被Rom备份的文件列表
	 */
	private ArrayList<File> mFiles = new ArrayList<File>();

	/**
	 * 已经恢复的软件数量
	 */
	private int mResumeCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_romapp_recycling_layout);
		init();
		// 记录用户行为
		DataEngine.getInstance(this).saveUserAction(3051);
	}

	@Override
	protected void setUpView() {
		setUpTopView();

		mListView = (ListView) findViewById(R.id.file_list);
		mInfoText = (TextView) findViewById(R.id.task_info);
		mListView.setOnItemClickListener(this);
		mSelectAllBtn = (CheckBox) findViewById(R.id.op_select_all);
		mSelectAllBtn.setOnClickListener(this);
		mResumeBtn = (Button) findViewById(R.id.op_install);
		mDelBtn = (Button) findViewById(R.id.op_delete);
		mResumeBtn.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);

		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		mBottomLayout.setVisibility(View.GONE);
		mDelBtn.setVisibility(View.GONE);
	}

	@Override
	protected void requestData() {
		mScanTypeEngine = new ScanTypeEngine();
		mScanTypeEngine.filter(new File(LocalFileUtil.ROM_APP_COPY_PATH));
		// mFiles takes the path list of the engine's type group at index 3; setData2View passes
		// this list to the adapter's constructor.
		mFiles = mScanTypeEngine.mTypes.get(3).mPaths;

		// Message 1 makes parserMessage call setData2View, which draws the loaded data.
		mHandler.sendEmptyMessage(1);
	}

	private void setTaskInfo() {

		// Builds an HTML line with the file count in green; for 5 files it reads 共有<font color =
		// green>5</font>款可恢复软件.
		StringBuffer buffer = new StringBuffer();
		buffer.append("共有");
		buffer.append("<font color = green>");
		buffer.append(mFiles.size());
		buffer.append("</font>");
		buffer.append("款可恢复软件");
		mInfoText.setText(Html.fromHtml(buffer.toString()));
	}

	/**
	 * 初始化头部工具栏
	 */
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setCenterText(R.string.wjbd_title_del_rom_app_resume);
		mTopTitleView.setCenterImageViewVisibility(false);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void parserMessage(Message msg) {
		switch (msg.what) {
		// 绘制数据界面
		case 1:
			setData2View();
			break;

		// 恢复软件成功
		case 3:
			doReusmeSuccess(msg);
			break;
		// 恢复全部的时候提示的进度框消失
		case 4:
			// Message 4 is sent after the restore loop however many restores succeeded, so the
			// dialog always closes. The toast reports mResumeCount (2 if 2 of 3 selected apps were
			// restored), and the count is reset to 0 for the next run.
			mAlertBuilder.dismiss();
			AppToast.getToast()
					.show("已经成功恢复" + mResumeCount + "款软件");
			mResumeCount = 0;
			setBtnState();
			break;

		default:
			break;
		}
	}

	/**
	 * 恢复软件成功
	 * 
	 * @param msg
	 */
	private void doReusmeSuccess(Message msg) {

		// msg.obj holds the restored path, which was selected when the run began, so
		// setSelectFilePath toggles it out. Removing it from mFiles updates the count and may
		// switch to the empty view.
		mResumeCount++;
		mFiles.remove(new File(msg.obj.toString()));
		mAadapter.setSelectFilePath(msg.obj.toString());
		mAadapter.notifyDataSetChanged();
		setTaskInfo();
		showNoData();
	}

	/**
	 * 判断是否显示无数据的界面
	 */
	private void showNoData() {
		// With no files left, the empty view replaces the list and the action bar is hidden.
		if (mFiles.isEmpty()) {
			mLoadingView.showEmpty(View.VISIBLE);
			mBottomLayout.setVisibility(View.GONE);
		} else {
			mBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setData2View() {

		showNoData();
		// The adapter is created on the first load only; later loads just refresh it.
		if (mAadapter == null) {
			mAadapter = new RomAppRecyclingAdapter(this, 0, mFiles);
			mListView.setAdapter(mAadapter);
		} else {
			mAadapter.notifyDataSetChanged();
		}
		setBtnState();
		setTaskInfo();
	}

	/**
	 * 根据被选中的文件设置安装等的按钮状态
	 */
	private void setBtnState() {
		// Before the first load there is no adapter, and the buttons keep their layout state.
		if (mAadapter != null) {
			// Both buttons are enabled only while at least one path is selected.
			if (mAadapter.getSelectedFilesPath().isEmpty()) {
				mResumeBtn.setEnabled(false);
				mDelBtn.setEnabled(false);
			} else {
				mResumeBtn.setEnabled(true);
				mDelBtn.setEnabled(true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		File _file = mFiles.get(position);
		String _filePath = _file.getAbsolutePath();
		// Toggles the tapped file; the adapter redraws its rows itself, so only the button state
		// is updated here.
		mAadapter.setSelectFilePath(_filePath);
		setBtnState();
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.op_install:
			// 恢复软件的提示窗口
			doResumeNotice();
			break;

		case R.id.op_delete:
			doDel();
			break;
		case R.id.op_select_all:
			setSelectAll();
			break;

		default:
			break;
		}
	}

	/**
	 * 恢复软件时的进度框
	 */
	AlertBuilder mAlertBuilder;

	private void doResumeNotice() {

		final AlertBuilder mBuilder = new AlertBuilder(this);
		mBuilder.setTitle(R.string.priveria_alerdialog_title);
		mBuilder.setMessage("是否还原选中的系统软件");
		mBuilder.setOkButtonText(R.string.priveria_alerdialog_positive);
		mBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The progress dialog and the worker start before this confirmation closes.
				showResumeLoading();
				mBuilder.dismiss();
			}
		});
		mBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mBuilder.dismiss();
			}
		});
		mBuilder.setCancelButtonText(R.string.priveria_alerdialog_negative);
		mBuilder.show();
	}

	/**
	 * 显示恢复等待的进度条
	 */
	private void showResumeLoading() {

		// Kept in a field so that message 4 can dismiss it once the worker finishes.
		mAlertBuilder = new AlertBuilder(this);
		mAlertBuilder.setTitle(R.string.priveria_alerdialog_title);
		mAlertBuilder.setMessage("正在恢复软件中...");
		mAlertBuilder.show();
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				doReusmeAction();
			}
		});
	}

	/**
	 * 执行恢复操作
	 */
	private void doReusmeAction() {

		// 遍历副本，主线程在恢复成功时会修改选中集合
		HashSet<String> aSelectFile = new HashSet<String>(
				mAadapter.getSelectedFilesPath());
		for (String aPath : aSelectFile) {
			// Root permission is checked for every path. When it is not allowed nothing is
			// restored, but message 4 still follows and reports 0.
			if (RootTools.getAllowRoot(this)) {
				// Only a successful restore posts message 3 with its path; failed paths are left
				// selected and are not counted.
				if (DelRomUtil.doResumeRomApp(aPath)) {
					Message aMessage = new Message();
					aMessage.what = 3;
					aMessage.obj = aPath;
					mHandler.sendMessage(aMessage);
				}
			}
		}
		mHandler.sendEmptyMessage(4);
	}

	private void doDel() {

	}

	/**
	 * 全选和取消全选
	 */
	private void setSelectAll() {

		if (mAadapter != null) {

			// Checked selects every file in the list; unchecked clears the whole selection,
			// including items picked one by one.
			if (mSelectAllBtn.isChecked()) {
				mAadapter.setMultipleChoice(true);
			} else {
				mAadapter.setMultipleChoice(false);
			}
			// setMultipleChoice does not redraw the rows itself, so the refresh is done here.
			mAadapter.notifyDataSetChanged();
			setBtnState();
		}
	}
}
