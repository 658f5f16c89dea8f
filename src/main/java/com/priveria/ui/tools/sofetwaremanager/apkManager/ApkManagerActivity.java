/*
 * Shows the install packages (APK files) found by a shared scan engine held on the App object, and
 * lets the user select, install, delete or rename them. onCreate inflates the layout, builds the
 * FileManager and EventHandler, and binds views and listeners in init. initData then registers
 * this activity as the engine's listener and posts a delayed message, which bindToView turns into
 * the list and a summary line. When the engine reports it is done through over(), the same delayed
 * rebind runs again. FilterTask and getSpecificFiles hold a separate recursive SD card search that
 * fills mFiles itself.
 */
package com.priveria.ui.tools.sofetwaremanager.apkManager;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.file.FileUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.baseView.alertView.AlertListBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.tools.fileManager.EventHandler;
import com.priveria.ui.tools.fileManager.FileListAdapter;
import com.priveria.ui.tools.fileManager.FileManager;
import com.priveria.ui.tools.fileManager.fileCore.TypeListener;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.util.EditTextFactory;
import com.priveria.util.SpeciallyFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ApkManagerActivity extends BaseActivity implements
		OnItemLongClickListener, TypeListener {
	protected ListView mFileListView;

	protected TextView mPorText;

	/**
	 * After bindToView this is the same list object as the scan engine's type-3 path list, so
	 * removing or inserting here changes that list too.
	 */
	protected ArrayList<File> mFiles;

	protected FileListAdapter mFilesAdapter;

	protected LinearLayout mDeleteBtn;

	protected LinearLayout mInstallBtn;

	protected App mApp;

	protected FrameLayout mProBar;

	// 以下为管理事件.
	protected static final int EDIT_ID_RENAME = 100;
	/**
	 * Item ids that onCreateContextMenu adds and onContextItemSelected switches on.
	 */
	protected static final int EDIT_ID_DELETE = 101;

	/**
	 * Set by a long click or by the context menu, then read by the rename and delete dialogs.
	 * Rename puts the new file back at this index.
	 */
	protected int mSelectedPosition;
	protected File mSelectedFile;

	protected FilterTask mFilterTask;

	public final boolean multi_select_flag = true;

	 private FileManager mFileMag;

    protected EventHandler mHandler;
	/**
	 * Lets the recursive search report its running count without depending on AsyncTask.
	 */
	protected interface AsyncFilterInterface {

		public void updateView(Integer i);

	}
	/**
	 * Walks the SD card root in the background using params[0] as the filter rule, showing the
	 * running count and then building a fresh adapter over the result.
	 */
	class FilterTask extends AsyncTask<String, Integer, String> implements
			AsyncFilterInterface {

		@Override
		protected void onPreExecute() {
			mProBar.setVisibility(View.VISIBLE);
			mPorText.setText("正在扫描！");
			// The list is cleared or created on the UI thread before doInBackground starts
			// appending to it.
			if (mFiles != null) {
				mFiles.clear();
			} else {
				mFiles = new ArrayList<File>();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The returned status string is not shown; onPostExecute builds its text from
			// mFiles.size().
			if (FileUtil.isExistSdCard()) {
				File _file = new File(FileUtil.SDCARD_PATH);
				getSpecificFiles(mFiles, _file, params[0], this);
				return "查找结束";
			} else {
				return "无SD卡";
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			mPorText.setText("已找到：" + progress[0]);
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String result) {
			mProBar.setVisibility(View.GONE);
			mFileListView.setVisibility(View.VISIBLE);
			mPorText.setText("共找到：" + mFiles.size() + "个安装包 ");
			mFilesAdapter = new FileListAdapter(mActivity, mFiles);
			mFileListView.setAdapter(mFilesAdapter);
			super.onPostExecute(result);

		}

		@Override
		public void updateView(Integer i) {
			// publishProgress moves the count from the worker thread to onProgressUpdate on the UI
			// thread.
			publishProgress(i);
		}

	}
	
	@Override
    protected void init() {
        mFileListView = (ListView) findViewById(R.id.file_list);
        
        mProBar = (FrameLayout) findViewById(R.id.file_classify_pb);
        
        mPorText = (TextView) findViewById(R.id.file_manager_phone_info);
        
        mInstallBtn = (LinearLayout) findViewById(R.id.install_layout);
        
        mDeleteBtn = (LinearLayout) findViewById(R.id.del_layout);

        mFileListView.setOnItemClickListener(this);
        
        mFileListView.setOnItemLongClickListener(this);
        
        
        mDeleteBtn.setOnClickListener(this);
        
        mInstallBtn.setOnClickListener(this);
        
        setBottomBtnStatus();
        
        initLoading();
        
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priveria_soft_apk_manager_lay);
        
        mFileMag = new FileManager();

        mHandler = new EventHandler(mActivity, mFileMag);
        
        // init must run after setContentView because it looks views up by id.
        init();
        setUpTopView();
        DataEngine.getInstance(ApkManagerActivity.this).saveUserAction(3042);
        initData();
        
    }
	
	private void initData(){
        mApp = (App) getApplication();
        mProBar.setVisibility(View.GONE);
        mFileListView.setVisibility(View.VISIBLE);
        if(mApp != null){
            if (mApp.mScanTypeEngine.isScan) {
                AppToast.getToast().show("正在扫描中");
            }

            mApp.mScanTypeEngine.setListener(this);
            // Whatever the scan state, the list is bound half a second later. The handler ignores
            // msg.what.
            mBindHandler.sendEmptyMessageDelayed(1, 500);
            
        }
    }

	/**
	 * Created during activity construction, so it is tied to the main looper and bindToView runs
	 * on the UI thread.
	 */
	protected Handler mBindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bindToView();
		};

	};

	/**
	 * Only the first call creates the adapter over this list. Later calls only notify it. The
	 * loading view is closed either way.
	 */
	private void bindToView() {

		// 类型 3 为安装包
		mFiles = mApp.mScanTypeEngine.mTypes
				.get(3).mPaths;

		// While the engine is still scanning, the count would be partial, so a wait message is
		// shown instead.
		if (mApp.mScanTypeEngine.isScan) {
			mPorText.setText("扫描文件中,请稍等");
		} else {
			mPorText.setText(Html.fromHtml(getPorApkInfos()));
		}

		if (mFilesAdapter == null) {
			mFilesAdapter = new FileListAdapter(mActivity, mFiles);
			mFileListView.setAdapter(mFilesAdapter);
		} else {
			mFilesAdapter.notifyDataSetChanged();
		}

        mLoadingView.loadOver();
	}

	/**
	 * Builds HTML for Html.fromHtml. With 5 files the result is "共找到<font
	 * color='green'>5</font>个安装包 ,占有<font color='green'>…</font>空间", where both numbers are drawn
	 * green. The size comes from ScanHandler.formateFileSize.
	 */
	private String getPorApkInfos() {
		StringBuffer sb = new StringBuffer();
		sb.append("共找到");
		sb.append("<font color='green'>");
		sb.append(mFiles.size());
		sb.append("</font>");
		sb.append("个安装包 ,");
		sb.append("占有");
		sb.append("<font color='green'>");
		sb.append(ScanHandler.formateFileSize(
				mApp.mScanTypeEngine.mTypes
						.get(3).mSize,
				this));
		sb.append("</font>");
		sb.append("空间");
		return sb.toString();

	}

	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView
					.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView
					.setCenterText(R.string.priveria_tools_soft_apk_title);
			mTopTitleView.setCenterImageViewVisibility(false);
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setVisibility(View.VISIBLE);
			mTopTitleView.setRightVisibility(true);
			mTopTitleView
					.setRightImageRes(R.drawable.wjbd_title_icon_select_all);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.install_layout:
			doInstallAction();
			DataEngine.getInstance(ApkManagerActivity.this).saveUserAction(3056);
			break;
		case R.id.del_layout:
			DataEngine.getInstance(ApkManagerActivity.this).saveUserAction(3055);
			doDel();
			break;
		case R.id.op_select_all:
			doSelectAll();
			break;

		default:
			break;
		}

	}

	private void doDel() {
		// The confirmation dialog opens only when an adapter exists and something is selected.
		// Otherwise a toast asks the user to select.
		if (mFilesAdapter != null && mFilesAdapter.hasSelected()) {
			showAllDeleteDialog();
		} else {
			AppToast.getToast().show(
					R.string.priveria_tools_soft_apk_no_select_tips);
		}
		setBottomBtnStatus();
	}

	private boolean isSelect = false;

	/**
	 * Each call flips isSelect and the adapter's multiple-choice mode, then swaps the title's
	 * right icon to match.
	 */
	private void doSelectAll() {
		if (mFilesAdapter != null) {
			if (!isSelect) {
				isSelect = true;
				mFilesAdapter.setMultipleChoice(true);
			} else {
				isSelect = false;
				mFilesAdapter.setMultipleChoice(false);

			}
			mFilesAdapter.notifyDataSetChanged();

		}
		updateTopTitle();
	}

	private void updateTopTitle() {
		if (isSelect) {
			mTopTitleView
					.setRightImageRes(R.drawable.wjbd_title_icon_unselect);
		} else {
			mTopTitleView
					.setRightImageRes(R.drawable.wjbd_title_icon_select_all);
		}
	}

	private void doInstallAction() {
		if (mFilesAdapter != null) {
			// The installer is launched only when at least one item is selected.
			if (mFilesAdapter.getSelectedCnt() != 0) {
				this.installSlected();
				mFilesAdapter.notifyDataSetChanged();
			} else {
				AppToast.getToast().show(
						R.string.priveria_tools_soft_apk_no_select_tips);
			}
		}

		setBottomBtnStatus();

	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View view, int position,
			long id) {
		super.onItemClick(_parent, view, position, id);
		// The click position indexes mFiles directly, which relies on the adapter being built over
		// this same list.
		File _file = mFiles.get(position);
		String _filePath = _file.getAbsolutePath();
		mFilesAdapter.setSelectFilePath(_filePath);
		setBottomBtnStatus();

	}

	/**
	 * Skips directories whose names start with ".", "tencent" or "Tencent", for example
	 * ".thumbnails". Regular files always pass, so the filter only prunes recursion.
	 */
	protected boolean folderFilter(File f) {
		if (f.isDirectory()) {
			String folder = f.getName();

			if ((folder != null)
					&& (folder.startsWith(".") || folder.startsWith("tencent") || folder
							.startsWith("Tencent"))) {
				return false;

			}

		}

		return true;

	}

	/**
	 * Depth-first search. A directory's children are listed, and each child that passes
	 * folderFilter is searched in turn. A file accepted by SpeciallyFileFilter(rule) is appended,
	 * and the new list size is reported.
	 */
	protected void getSpecificFiles(ArrayList<File> fileList, File file,
			String rule, AsyncFilterInterface filterBack) {
		if (file != null) {
			SpeciallyFileFilter _Filter = new SpeciallyFileFilter(rule);

			if (file.isDirectory()) {

				File[] files = file.listFiles();

				// listFiles returns null for unreadable directories, and those are skipped.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (folderFilter(files[i])) {
							getSpecificFiles(fileList, files[i], rule,
									filterBack);
						}
					}
				}
			} else if (_Filter.accept(file)) {
				fileList.add(file);
				filterBack.updateView(fileList.size());
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo info) {
		super.onCreateContextMenu(menu, v, info);
		// The cast assumes the menu was opened from an AdapterView item.
		AdapterContextMenuInfo _info = (AdapterContextMenuInfo) info;
		mSelectedPosition = _info.position;
		mSelectedFile = mFiles.get(_info.position);

		menu.setHeaderTitle("文件选项");
		menu.add(0, EDIT_ID_DELETE, 0, "删除");
		menu.add(0, EDIT_ID_RENAME, 0, "重命名");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case EDIT_ID_RENAME:
			showRemaneDialog();
			setBottomBtnStatus();
			break;

		case EDIT_ID_DELETE:
			showDeleteDialog();
			setBottomBtnStatus();
			break;

		default:
			break;
		}
		// The superclass result is returned even when the item was handled here.
		return super.onContextItemSelected(item);
	}

	private void showAllDeleteDialog() {
		final AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("警告 ");
		aAlert.setIcon(R.drawable.warning);
		aAlert.setMessage("删除所选文件且不能恢复，您确定要删除吗？");
		aAlert.setOkButtonText("删除");
		aAlert.setOkButtonListener(new OnClickListener() {
			public void onClick(View v) {

				deleteAllFiles();

				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();

	}

	private void deleteAllFiles() {
		// delSelectedFiles runs on a new thread, off the UI thread. Nothing here refreshes the
		// list afterwards.
		new Thread() {
			public void run() {
				mFilesAdapter.delSelectedFiles();
			}
		}.start();
	}

	private void showRemaneDialog() {
		final EditText mRenameEditText = EditTextFactory.getInputEditText(this);
		mRenameEditText.setText(mSelectedFile.getName());
		mRenameEditText.setLines(1);
		mRenameEditText.selectAll();
		final AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("请输入新的文件名 ");
		aAlert.setView(mRenameEditText);
		aAlert.setOkButtonText(R.string.question_community_positive_btn);
		aAlert.setOkButtonListener(new OnClickListener() {
			public void onClick(View v) {
				String oldName = mSelectedFile.getAbsolutePath();
				String inputName = mRenameEditText.getText().toString().trim();
				// The new path is the parent plus "/" plus the trimmed input. For example, parent
				// /sdcard/Download and input "a.apk" give /sdcard/Download/a.apk. Empty input
				// falls back to the old path.
				String newName = mSelectedFile.getParent() + "/"
						+ inputName;

				// 未输入新名称时保留原名
				if (inputName == null || "".equals(inputName)) {
					newName = oldName;
				}
				// The list entry is replaced only when the rename succeeds, and it keeps its
				// original position.
				if (FileUtil.reNameFile(oldName, newName)) {
					mFiles.remove(mSelectedFile);
					mFiles.add(mSelectedPosition, new File(newName));
				}
				mFilesAdapter.notifyDataSetChanged();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();

	}

	private void showDeleteDialog() {
		final AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("提示 ");
		aAlert.setIcon(R.drawable.warning);
		aAlert.setMessage("删除 " + mSelectedFile.getName() + " 不能恢复，您确定要删除吗？");
		aAlert.setOkButtonText("删除");
		aAlert.setOkButtonListener(new OnClickListener() {
			public void onClick(View v) {
				// The entry leaves the list before the file is deleted on disk, and then the
				// adapter is notified.
				mFiles.remove(mSelectedFile);
				FileUtil.delFile(mSelectedFile.getAbsolutePath());
				mFilesAdapter.notifyDataSetChanged();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();

	}

	/**
	 * Sends one ACTION_VIEW intent with the APK MIME type per selected path, so the system
	 * installer opens once per file. HashSet iteration gives no fixed order.
	 */
	public void installSlected() {
		HashSet<String> _paths = mFilesAdapter.getSelectedFilesPath();
		for (String _path : _paths) {
			Intent apkIntent = new Intent();
			File _file = new File(_path);
			apkIntent.setAction(Intent.ACTION_VIEW);
			apkIntent.setDataAndType(Uri.fromFile(_file),
					"application/vnd.android.package-archive");
			startActivity(apkIntent);
		}
	}

	@Override
	protected void onDestroy() {
		if (mFilesAdapter != null) {
			// The adapter's thumbnail thread is stopped before the activity goes away.
			mFilesAdapter.stopThumbnailThread();
		}
		super.onDestroy();
	}

	@Override
	public void onLeftTitleClick(View v) {
		mActivity.finish();
	}

	@Override
	public void over() {
		// Scan engine callback when scanning finishes. It rebinds through the same 500 ms delayed
		// message as initData.
		mBindHandler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public void scan(String paramString) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stores the pressed item for the dialogs. The chosen index 0 means delete and 1 means
		// rename, matching the order of the items array.
		mSelectedFile = mFiles.get(position);
		mSelectedPosition = position;
		final AlertListBuilder aAlertList = new AlertListBuilder(this);
		aAlertList.setTitle("操作");
		aAlertList.setItems(new String[] { "删除", "重命名" },
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int which, long id) {
						aAlertList.dismiss();
						switch (which) {
						// 删除
						case 0:
							showDeleteDialog();
							setBottomBtnStatus();
							break;
						// 重命名
						case 1:
							showRemaneDialog();
							setBottomBtnStatus();
							break;

						}
					}
				});
		aAlertList.setCancelButtonText("取消");
		aAlertList.setCancelButtonListener(new OnClickListener() {
			public void onClick(View v) {
				aAlertList.dismiss();
			}
		});
		aAlertList.show();

		// Returning false reports the long click as not consumed.
		return false;
	}

	@Override
	public void onRightTitleClick(View v) {
		doSelectAll();
	}
	public void setBottomBtnStatus() {
	}

}
