/*
 * Shows file categories taken from the application's scan engine, and lets the user browse one
 * category's files or a password-guarded encrypted folder. Tapping a category row swaps the
 * category list for a file list; tapping a file opens it with an ACTION_VIEW intent whose MIME
 * type comes from the file extension. A long press opens a menu to rename, delete, or move a file
 * into or out of the encrypted folder. A multi-select bar deletes files in a batch on a worker
 * thread and posts the rebuild back through a Handler. mFiles, mFilesAdapter and the flags
 * isToBack, isEncryptShowing, needPwd and multi_select_flag are shared by every handler, and the
 * scan engine reports completion through over().
 */
package com.priveria.ui.tools.fileManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.super360.R;
import com.cymevel.kit.file.FileUtil;
import com.priveria.app.App;
import com.priveria.app.AppToast;
import com.priveria.baseView.TopTitleView;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.baseView.alertView.AlertListBuilder;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.ui.tools.fileManager.fileCore.FileType;
import com.priveria.ui.tools.fileManager.fileCore.TypeListener;
import com.priveria.util.EditTextFactory;
import com.priveria.util.FileEncryptUtil;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.PreferencesUtil;
import com.priveria.util.ResourceUtil;
import com.priveria.util.SpeciallyFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件分类管理
 */
public class FileClassifyManagerActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,TypeListener {

	/**
	 * Category titles from a string array, one per row of the category list; row index 5 is
	 * treated as the encrypted folder, and rows 0 to 4 index the scan engine's type list.
	 */
	protected List<String> mClassify;
	/**
	 * Icon resource ids in the same order as mClassify, so index i of both lists describes the
	 * same row.
	 */
	protected List<Integer> mClassifyIcons;

	protected ListView mClassifyListView;
	protected ListView mFileListView;
	protected FileClassifyListAdapter mFilesClassifyAdapter;
	protected FileListAdapter mFilesAdapter;
	/**
	 * Backing list of the file list currently shown: for rows 0 to 4 this is the scan engine's own
	 * list object, so removals here also change the engine's list; for the encrypted folder it is
	 * a fresh list.
	 */
	protected ArrayList<File> mFiles;
	protected FrameLayout mProBar;

	protected FilterTask mFilterTask;

	protected String mSecPass;
	protected TextView mPorText;// 进度提示

	/**
	 * File and row index captured by onItemLongClick; every menu dialog acts on these two values.
	 */
	protected File mSelectedFile;
	protected int mSelectedPosition;
	/**
	 * True while the file list shows encrypted files; it switches the menu's third item and makes
	 * a tap resolve the real path before opening.
	 */
	protected boolean isEncryptShowing = false;
	/**
	 * Cleared after a correct or newly set password, so later taps on the encrypted row skip the
	 * prompt for the rest of this activity's life.
	 */
	protected boolean needPwd = true;

	protected EventHandler mHandler;
	private FileManager mFileMag;
	private App mApp ;
	private PreferencesUtil mPrefUtil;
	private InputMethodManager mInputManager;

	/**
	 * First and second password entries from the set-password flow; cancelling either dialog
	 * resets both to null.
	 */
	protected String mInputPass1;
	protected String mInputPass2;

	/**
	 * True while the file list is showing in place of the category list; the back key and
	 * FilterTask.onPostExecute read it to decide what to show.
	 */
	private boolean isToBack = false;

	public boolean multi_select_flag = false;

	private View hidden_lay = null;
	
	private ArrayList<FileType> mTypes;
	/**
	 * Index of the last tapped category row, reused after a scan finishes and after a batch delete
	 * to rebuild the same list.
	 */
	private int mSelectedType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_file_classify_manager_activity_lay);
		// The event handler must exist before init() wires listeners, and the stored password must
		// be read before the encrypted row can be tapped.
		initEvenHander(savedInstanceState);
		init();
	}

	private void initEvenHander(Bundle savedInstanceState) {
		mFileMag = new FileManager();
		if (savedInstanceState != null) {
			// Restores the location saved under "location" when the activity is recreated;
			// otherwise the handler starts with its own default.
			this.mHandler = new EventHandler(this, mFileMag,savedInstanceState.getString("location"));
		} else {
			this.mHandler = new EventHandler(this, mFileMag);
		}
		mInputManager = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);

		mPrefUtil = new PreferencesUtil(mActivity,"priveria_sharedpreferences_secret_folder");
		// An empty or missing value means no password has been set yet, which verification() uses
		// to choose the set-password flow.
		mSecPass = mPrefUtil.getString("com.priveria.secret.pass");
	}

	@Override
	protected void init() {
		mClassifyListView = (ListView) findViewById(R.id.file_classify_list);
		mFileListView = (ListView) findViewById(R.id.file_list);
		mProBar = (FrameLayout) findViewById(R.id.file_classify_pb);
		mPorText = (TextView) findViewById(R.id.file_classify_text);
		mClassify = Arrays.asList(mActivity.getResources().getStringArray(R.array.file_classify));
		mClassifyIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(mActivity, R.array.file_classify_icon));
		mClassifyListView.setOnItemClickListener(this);
		mFileListView.setOnItemClickListener(this);
		mFileListView.setOnItemLongClickListener(this);
		mClassifyListView.setOnItemLongClickListener(this);
		hidden_lay = findViewById(R.id.hidden_buttons);
		registerForContextMenu(mFileListView);
		setUpTopView();
		// initClassifyData must run first because it fills mTypes, which the adapter below takes
		// for the per-category counts.
		initClassifyData();
		mFilesClassifyAdapter = new FileClassifyListAdapter(mActivity,mClassify,mClassifyIcons,mTypes);
		mClassifyListView.setAdapter(mFilesClassifyAdapter);
	}

	protected void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		mTopTitleView.setOnTitleClickListener(this);
		mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
		mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
		mTopTitleView.setCenterText("文件管理");
	}

	private void initClassifyData(){
		mApp = (App) this.getApplication();
		if ( null != mApp ) {
			mApp.mScanTypeEngine.setListener(this);
			// mTypes is the engine's own list, not a copy, so the counts the adapter shows follow
			// the engine's later updates.
			mTypes = mApp.mScanTypeEngine.mTypes;
			if (mApp.mScanTypeEngine.isScan) {
				AppToast.getToast().show("正在分类中...");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.multiselect_button:
			if(null != mFilesAdapter){
				// Turning multi-select off clears all selections and hides the bar; turning it on
				// only shows the bar. The flag flips only when a file list adapter exists.
				if(multi_select_flag){
					mFilesAdapter.setMultipleChoice(false);
					mFilesAdapter.notifyDataSetChanged();
					hidden_lay.setVisibility(View.GONE);
				}else{
					hidden_lay.setVisibility(View.VISIBLE);
				}
				multi_select_flag = multi_select_flag ? false : true;
			}
			break;
		case R.id.hidden_select_all:
			if(null != mFilesAdapter){
				mFilesAdapter.setMultipleChoice(true);
				mFilesAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.hidden_select_cancle:
			if(null != mFilesAdapter){
				mFilesAdapter.setMultipleChoice(false);
				mFilesAdapter.notifyDataSetChanged();
			}
			multi_select_flag = false;
			hidden_lay.setVisibility(View.GONE);
			break;
		case R.id.hidden_delete:
			if(null != mFilesAdapter&& mFilesAdapter.hasSelected()){
				showAllDeleteDialog();
			}
			break;
		case R.id.file_classify_return_btn:
			// cancelThread also sets mFilesAdapter to null, so multi-select and batch delete do
			// nothing until a category is opened again.
			cancelThread();

			mClassifyListView.setVisibility(View.VISIBLE);
			isEncryptShowing = false;
			isToBack = false;
			mFileListView.setVisibility(View.GONE);
			mProBar.setVisibility(View.GONE);
			if(multi_select_flag){
				multi_select_flag = false;
				hidden_lay.setVisibility(View.GONE);
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 删除全部文件dialog<br>
	 */
	private void showAllDeleteDialog(){
		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("警告 ");
		aAlert.setIcon(R.drawable.warning);
		aAlert.setMessage("删除所选文件且不能恢复，您确定要删除吗？");
		aAlert.setOkButtonText("删除");
		aAlert.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteAllFiles();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.file_list:
			doFileListClick(position);
			break;
		case R.id.file_classify_list:
			// The encrypted row does not hide the category list yet because the password dialog
			// may be cancelled; showEncryptFile calls setViewState itself once access is granted.
			if (position != 5) {
				setViewState();
			}
			mSelectedType = position;
			doClassifyClick(mSelectedType);

			break;
		default:
			break;
		}
	}

	/**
	 * Leaves the category list, marks the file view as active, and stops any thumbnail loading or
	 * scan tied to the previous list.
	 */
	private void setViewState() {
		mClassifyListView.setVisibility(View.GONE);
		isToBack = true;
		cancelThread();
	}

	private void cancelThread() {
		if (mFilesAdapter != null) {
			mFilesAdapter.stopThumbnailThread();
		}
		if (mFilterTask != null) {
			mFilterTask.cancel(true);
		}
		// Dropping the adapter reference makes later code that checks for null, such as
		// refreshAfterScan, treat no file list as open.
		mFilesAdapter = null;
	}

	private void doClassifyClick(int position) {
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// Rows 0 to 4 show the engine's precomputed paths directly, with no scan of their own;
			// a category the engine has not filled yet shows an empty list until over() fires.
			mFiles = mApp.mScanTypeEngine.mTypes.get(position).mPaths;
			
			mFilesAdapter = new FileListAdapter(mActivity, mFiles );
			mFileListView.setAdapter(mFilesAdapter);
			mFileListView.setVisibility(View.VISIBLE);
			mPorText.setText("共找到："+ mFiles.size() + "个文件");
			break;
		case 5: //加密
			if (needPwd) {
				verification();
			} else {
				showEncryptFile();
			}
			break;
		default:
			break;
		}
		// Redrawn on every call so the category rows reflect any change in the engine's counts.
		mFilesClassifyAdapter.notifyDataSetChanged();
	}

	private void doFileListClick(int position) {
		File _file = mFiles.get(position);
		String _filePath = _file.getAbsolutePath();
		if(multi_select_flag){
			// In multi-select mode a tap only records the path as selected and opens nothing.
			mFilesAdapter.setSelectFilePath(_filePath);
		}else{
			String item = _file.getName();
			// Takes everything from the last dot, e.g. "song.MP3" gives ".MP3", which matches
			// ".mp3" below because the comparison ignores case; a name with no dot gives "".
			String item_ext = item.lastIndexOf(".") >= 0 ? item.substring(item.lastIndexOf("."), item.length()) : "";
			if (isEncryptShowing) {
				try {
					// Encrypted entries are listed under a stored name, so the path to open is
					// resolved from that name; the extension was already taken from the listed
					// name, and if resolution throws, the listed file is opened instead.
					_file = new File(FileEncryptUtil.getActualPath(_file.getName()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Branches are tested in order, so the first list that contains the extension decides
			// the MIME type.
			if (item_ext.equalsIgnoreCase(".mp3") || item_ext.equalsIgnoreCase(".m4a")
					|| item_ext.equalsIgnoreCase(".mp4")) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(_file), "audio/*");
				startActivity(i);
			} else if (item_ext.equalsIgnoreCase(".jpeg") || item_ext.equalsIgnoreCase(".jpg")
					|| item_ext.equalsIgnoreCase(".png") || item_ext.equalsIgnoreCase(".gif")
					|| item_ext.equalsIgnoreCase(".tiff")) {
				Intent picIntent = new Intent();
				picIntent.setAction(Intent.ACTION_VIEW);
				picIntent.setDataAndType(Uri.fromFile(_file), "image/*");
				startActivity(picIntent);
			} else if (item_ext.equalsIgnoreCase(".m4v") || item_ext.equalsIgnoreCase(".3gp")
					|| item_ext.equalsIgnoreCase(".wmv") || item_ext.equalsIgnoreCase(".mp4")
					|| item_ext.equalsIgnoreCase(".ogg") || item_ext.equalsIgnoreCase(".wav")) {
				Intent movieIntent = new Intent();
				movieIntent.setAction(Intent.ACTION_VIEW);
				movieIntent.setDataAndType(Uri.fromFile(_file), "video/*");
				startActivity(movieIntent);
			} else if (item_ext.equalsIgnoreCase(".pdf")) {
				Intent pdfIntent = new Intent();
				pdfIntent.setAction(Intent.ACTION_VIEW);
				pdfIntent
						.setDataAndType(Uri.fromFile(_file), "application/pdf");
				try {
					startActivity(pdfIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Sorry, couldn't find a pdf viewer",
							Toast.LENGTH_SHORT).show();
				}

			} else if (item_ext.equalsIgnoreCase(".apk")) {
				Intent apkIntent = new Intent();
				apkIntent.setAction(Intent.ACTION_VIEW);
				apkIntent.setDataAndType(Uri.fromFile(_file),
						"application/vnd.android.package-archive");
				startActivity(apkIntent);

			} else if (item_ext.equalsIgnoreCase(".html")) {
				Intent htmlIntent = new Intent();
				htmlIntent.setAction(Intent.ACTION_VIEW);
				htmlIntent.setDataAndType(Uri.fromFile(_file), "text/html");
				try {
					startActivity(htmlIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Sorry, couldn't find a HTML viewer",
							Toast.LENGTH_SHORT).show();
				}
			} else if (item_ext.equalsIgnoreCase(".txt")) {
				Intent txtIntent = new Intent();
				txtIntent.setAction(Intent.ACTION_VIEW);
				txtIntent.setDataAndType(Uri.fromFile(_file), "text/plain");
				try {
					startActivity(txtIntent);
				} catch (ActivityNotFoundException e) {
					txtIntent.setType("text/*");
					startActivity(txtIntent);
				}
			} else {
				Intent generic = new Intent();
				generic.setAction(Intent.ACTION_VIEW);
				// Unknown extensions are offered to viewers as plain text; only a missing handler
				// is reported, with a toast naming the file.
				generic.setDataAndType(Uri.fromFile(_file), "text/plain");
				try {
					startActivity(generic);
				} catch (ActivityNotFoundException e2) {
					AppToast.getToast().show("Sorry, couldn't find anything to open " + _file.getName());
				}
			}
		}
	}

	/**
	 * 异步扫描获取到的文件
	 */
	class FilterTask extends AsyncTask<String, Integer, String> implements
			AsyncFilterInterface {

		/**
		 * Before a scan starts, shows the progress panel and empties or creates mFiles so results
		 * from an earlier list do not mix in.
		 */
		@Override
		protected void onPreExecute() {
			mProBar.setVisibility(View.VISIBLE);
			mPorText.setText("正在扫描！");
			if (null != mFiles) {
				mFiles.clear();
			} else {
				mFiles = new ArrayList<File>();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String _result = "";
			if (FileUtil.isExistSdCard()) {
				File _file = new File(FileUtil.SDCARD_PATH);

				getSpecificFiles(mFiles, _file, params[0], this);

				_result = "查找结束";
			} else {
				_result = "无SD卡";
			}
			return _result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Runs on the UI thread with the running match count sent by updateView.
			mPorText.setText("已找到：" + progress[0]);
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String result) {

			// Results are shown only if the user is still in the file view; if they went back in
			// the meantime, the adapter reference is dropped instead.
			if (isToBack) {
				mProBar.setVisibility(View.GONE);
				mFileListView.setVisibility(View.VISIBLE);
				mPorText.setText("共找到：" + mFiles.size() + "个文件");
				mFilesAdapter = new FileListAdapter(mActivity, mFiles );
				mFileListView.setAdapter(mFilesAdapter);
			} else {
				mFilesAdapter = null;
			}
			super.onPostExecute(result);
		}

		@Override
		public void updateView(Integer count) {
			// Called from getSpecificFiles on the worker thread; publishProgress hands the count
			// to onProgressUpdate on the UI thread.
			publishProgress(count);
		}

	}


	/**
	 * Depth-first search: directories that pass folderFilter are descended, and plain files
	 * accepted by the pattern filter are appended to fileList, reporting the new size after each
	 * match. A null start file or an unreadable directory (listFiles returning null) adds nothing.
	 */
	protected void getSpecificFiles(ArrayList<File> fileList, File file,
			String regex, AsyncFilterInterface filterBack) {

		if (file != null) {
			SpeciallyFileFilter _Filter = new SpeciallyFileFilter(regex);
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (folderFilter(files[i])) {
							getSpecificFiles(fileList, files[i], regex,
									filterBack);
						}
					}
				}

			} else {
				if (_Filter.accept(file)) {
					fileList.add(file);
					filterBack.updateView(fileList.size());
				}
			}

		}
	}

	/**
	 * Rejects directories whose names start with "." or with either of the two prefixes checked
	 * below, so their subtrees are never searched. Plain files always pass.
	 */
	protected boolean folderFilter(File f) {
		if (f.isDirectory()) {
			String folder = f.getName();
			if (null != folder
					&& (folder.startsWith(".") || folder.startsWith("tencent") || folder
							.startsWith("Tencent"))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 上下文菜单项ID<br>
	 */
	protected static final int EDIT_ID_RENAME = 100;
	/**
	 * The ids are 100, 101 and 102 for rename, delete and encrypt, and 1003 for restoring an
	 * encrypted file.
	 */
	protected static final int EDIT_ID_DELETE = EDIT_ID_RENAME + 1;
	protected static final int EDIT_ID_ENCRYPT = EDIT_ID_DELETE + 1;
	protected static final int EDIT_ID_DECIPHERING = 1003;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case EDIT_ID_RENAME:
			showRemaneDialog();
			break;
		case EDIT_ID_DELETE:
			showDeleteDialog();
			break;
		case EDIT_ID_ENCRYPT:
			showEncryptDialog();
			break;
		case EDIT_ID_DECIPHERING:
			showDecipheringDialog();
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void showEncryptDialog() {
		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("提示");
		aAlert.setIcon(R.drawable.warning);
		aAlert.setMessage("添加 " + mSelectedFile.getName() + " 到加密文件夹？");
		aAlert.setOkButtonText("添加");
		aAlert.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is removed from the list before encryption is tried, so it disappears
				// from view even if encryptFile throws.
				mFiles.remove(mSelectedFile);
				try {
					FileEncryptUtil.encryptFile(mSelectedFile.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mFilesAdapter.notifyDataSetChanged();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();

	}

	private void showDecipheringDialog() {

		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("提示");
		aAlert.setIcon(R.drawable.warning);
		aAlert.setMessage("还原 " + mSelectedFile.getName() + " 加密文件？");
		aAlert.setOkButtonText("删除");
		aAlert.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFiles.remove(mSelectedFile);
				try {
					// Restoring works from the stored file name rather than the full path,
					// matching how encrypted entries are listed; as with encryption, the entry is
					// removed from view first.
					FileEncryptUtil.decipherFile(mSelectedFile.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mFilesAdapter.notifyDataSetChanged();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();

	}

	private void showRemaneDialog() {

		final EditText mRenameEditText = EditTextFactory.getInputEditText(this);
		mRenameEditText.setText(mSelectedFile.getName());
		mRenameEditText.setLines(1);
		mRenameEditText.selectAll();
		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("请输入新的文件名");
		aAlert.setView(mRenameEditText);
		aAlert.setOkButtonText(R.string.question_community_positive_btn);
		aAlert.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String _oldName = mSelectedFile.getAbsolutePath();
				// The new path keeps the parent directory and uses the trimmed text as the new
				// name.
				String _newName = mSelectedFile.getParent() + "/"
						+ mRenameEditText.getText().toString().trim();
				if (_newName == null || "".equals(_newName)) {
					_newName = _oldName;
				}
				if (FileUtil.reNameFile(_oldName, _newName)) {
					// Only a successful rename changes the list; the new entry goes back at the
					// long-pressed index so the row keeps its place.
					mFiles.remove(mSelectedFile);
					mFiles.add(mSelectedPosition, new File(_newName));
				}
				mFilesAdapter.notifyDataSetChanged();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText(R.string.question_community_negative_btn);
		aAlert.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});

		aAlert.show();
	}

	private void showDeleteDialog() {

		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("提示");
		aAlert.setIcon(R.drawable.warning);
		aAlert.setMessage("删除 " + mSelectedFile.getName() + " 不能恢复，您确定要删除吗？");
		aAlert.setOkButtonText("删除");
		aAlert.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry is removed from the list before the file on disk is deleted, and the
				// adapter is redrawn either way.
				mFiles.remove(mSelectedFile);
				FileUtil.delFile(mSelectedFile.getAbsolutePath());
				mFilesAdapter.notifyDataSetChanged();
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonText("取消");
		aAlert.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aAlert.dismiss();
			}
		});
		aAlert.show();
	}

	// 显示加密文件
	protected void showEncryptFile() {
		setViewState();
		// Opening the encrypted folder turns off the guide flag stored under this key.
		GuideHelp.getInstance().putGuideBoolean("fl_guide_file_dir", false);
		// 获取加密的文件
		mFiles = new ArrayList<File>();
		mFiles.addAll(FileEncryptUtil.getAllEncryptFiles());
		mProBar.setVisibility(View.GONE);
		mFileListView.setVisibility(View.VISIBLE);
		mPorText.setText("共找到：" + mFiles.size() + "个文件");
		// The extra false argument makes this adapter differ from the category lists; its meaning
		// lies inside FileListAdapter.
		mFilesAdapter = new FileListAdapter(mActivity, mFiles, false);
		mFileListView.setAdapter(mFilesAdapter);
		isEncryptShowing = true;

	}

	/**
	 * 批量删除文件
	 */
	private void deleteAllFiles(){
		// Selected files are deleted off the UI thread; the empty message then runs
		// mDeleteFileHandler on the UI thread to rebuild the list.
		Thread thread = new Thread(){
			
			public void run(){
				
				mFilesAdapter.delSelectedFiles(); 
				mDeleteFileHandler.sendEmptyMessage(0);
			}
		};
		thread.start();
	}
	
	/**
	 * 匹配密码界面
	 */
	public void verification() {

		final EditText mPwdEditText = EditTextFactory.getInputEditText(this);
		mPwdEditText.setHint("请输入密码");
		mPwdEditText.setLines(1);
		mPwdEditText.selectAll();
		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setView(mPwdEditText);
		aAlert.setOkButtonText(R.string.question_community_positive_btn);
		aAlert.setCancelButtonText(R.string.question_community_negative_btn);
		aAlert.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputPass1 = null;
				mInputPass2 = null;
				hideSoftInpput(mPwdEditText);
				aAlert.dismiss();
			}
		});

		// With no stored password, the first dialog collects a new one and hands off to
		// confirmPwdDialog; otherwise it checks the entry against the stored value.
		if (mSecPass == null || mSecPass.length() == 0) {

			aAlert.setTitle("请设置密码");
			aAlert.setOkButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInputPass1 = mPwdEditText.getText().toString().trim();

					// An empty entry leaves the dialog open and does nothing.
					if (mInputPass1 != null && mInputPass1.length() > 0) {
						hideSoftInpput(mPwdEditText);
						confirmPwdDialog();
						aAlert.dismiss();
					}
				}
			});
		} else {
			aAlert.setTitle("请输入密码");
			aAlert.setOkButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInputPass1 = mPwdEditText.getText().toString().trim();

					// A wrong entry only shows a toast and keeps the dialog open for another try.
					if (mSecPass.equals(mInputPass1)) {
						needPwd = false;
						hideSoftInpput(mPwdEditText);
						showEncryptFile();
						aAlert.dismiss();
					} else {
						AppToast.getToast().show("密码错误！！");
					}
				}
			});
		}
		aAlert.show();
	}

	public void confirmPwdDialog() {

		final EditText mPwdEditText = EditTextFactory.getInputEditText(this);
		mPwdEditText.setHint("请确认密码");
		mPwdEditText.setLines(1);
		mPwdEditText.selectAll();

		AlertBuilder aAlert = new AlertBuilder(this);
		aAlert.setTitle("请确认密码");
		aAlert.setView(mPwdEditText);
		aAlert.setOkButtonText(R.string.question_community_positive_btn);
		aAlert.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputPass2 = mPwdEditText.getText().toString().trim();
				// The password is saved and the folder opened only when both entries match; on a
				// mismatch the dialog stays open.
				if (mInputPass1.equals(mInputPass2)) {
					mPrefUtil.putString("com.priveria.secret.pass", mInputPass1);
					needPwd = false;
					hideSoftInpput(mPwdEditText);
					showEncryptFile();
					aAlert.dismiss();
				}
			}
		});

		aAlert.setCancelButtonText(R.string.question_community_negative_btn);
		aAlert.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputPass1 = null;
				mInputPass2 = null;
				hideSoftInpput(mPwdEditText);
				aAlert.dismiss();
			}
		});
		aAlert.show();
	}

	private void hideSoftInpput(View view) {
		mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _iDown = false;
		// Back from a file view returns to the category list and is consumed; back from the
		// category list uses the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isToBack) {
			isToBack = false;
			mClassifyListView.setVisibility(View.VISIBLE);
			mFileListView.setVisibility(View.GONE);
			isEncryptShowing = false;
			_iDown = true;
		} else {
			_iDown = super.onKeyDown(keyCode, event);
		}
		return _iDown;
	}

	@Override
	protected void onDestroy() {
		if (mFilesAdapter != null) {
			mFilesAdapter.stopThumbnailThread();
		}
		super.onDestroy();
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Recorded before the switch, so a long press on the category list also overwrites the
		// selected position.
		this.mSelectedPosition = position;
		switch (parent.getId()) {
		case R.id.file_list:
			mSelectedFile = mFiles.get(position);
			showMenu();
			break;
		default:
			break;
		}

		// Returning false leaves the long press unconsumed, so the context menu registered for the
		// file list can still be handled.
		return false;
	}
	AlertListBuilder aAlertList;// 选项菜单弹出窗口

	private void showMenu() {

		aAlertList = new AlertListBuilder(this);
		aAlertList.setTitle("文件选项");
		String[] aItems1 = { "重命名", "删除", "添加到私密文件夹" };
		String[] aItems2 = { "重命名", "删除", "还原私密文件" };
		// The third item depends on the view: add to the encrypted folder in a category list,
		// restore in the encrypted folder.
		if (!isEncryptShowing) {
			aAlertList.setItems(aItems1, mMenuListener);
		} else {
			aAlertList.setItems(aItems2, mMenuListener);
		}
		aAlertList.setCancelButtonText("取消");
		aAlertList.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aAlertList.dismiss();
			}
		});
		aAlertList.show();
	}

	private AdapterView.OnItemClickListener mMenuListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			aAlertList.dismiss();
			// Positions follow the item arrays built in showMenu: 0 rename, 1 delete, 2 encrypt or
			// restore.
			switch (position) {
			case 0:
				showRemaneDialog();
				break;
			case 1:
				showDeleteDialog();
				break;
			case 2:
				if (!isEncryptShowing) {
					showEncryptDialog();
				} else {
					showDecipheringDialog();
				}
				break;
			default:
				break;
			}
		}
	};



	@Override
	public void over() {
		// Posting to mRefreshHandler runs refreshAfterScan on the thread that created the handler,
		// the UI thread, whichever thread the engine calls from.
		mRefreshHandler.sendEmptyMessage(1);

	}
	Handler mRefreshHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			refreshAfterScan();
		}
		
	};
	
	private void refreshAfterScan(){
		//更新数量
		if (null != mFilesAdapter) {
			// Only an open category list (rows 0 to 4) is repointed at the engine's refreshed
			// paths; the encrypted folder is not rebuilt.
			if (mSelectedType < 5) {
				mFiles = mApp.mScanTypeEngine.mTypes.get(mSelectedType).mPaths;
				mFilesAdapter.notifyDataSetChanged();
				mPorText.setText("共找到："+ mFiles.size() + "个文件");
			}
		}
		// The category adapter is rebuilt so every row shows the counts from the finished scan.
		mFilesClassifyAdapter = new FileClassifyListAdapter(mActivity,mClassify,mClassifyIcons,mTypes );
		mClassifyListView.setAdapter(mFilesClassifyAdapter);
		AppToast.getToast().show("分类完成");
	}


	@Override
	public void scan(String type) {

	}
	
	protected interface AsyncFilterInterface {
		public void updateView(Integer count);
	}
	
	private Handler mDeleteFileHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// After a batch delete the old list is dropped, multi-select ends, and the current
			// category is rebuilt; for row 5 this goes through the password check again unless
			// needPwd is already false.
			mFiles = new ArrayList<File>();
			if(multi_select_flag){
				multi_select_flag = false;
				hidden_lay.setVisibility(View.GONE);
			}
			doClassifyClick(mSelectedType);
		};
	};
	
	
}
