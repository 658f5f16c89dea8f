/*
 * Shows files as list rows and tracks a set of selected absolute paths that drives a per-row check
 * marker and bulk deletion. For APK files outside the encrypted area, a row shows the package
 * label, icon, HTML state and size/version; other files get an icon chosen by extension, plus
 * modified time and size. Image rows ask a thumbnail creator for a cached bitmap and, on a miss,
 * start at most one background thread whose messages refresh the list. Deletion reports progress
 * through a second handler: show a dialog, name each path, then close it and toast the totals.
 */
package com.priveria.ui.tools.fileManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.sofetwaremanager.util.UnInstallApkInfoUtils;
import com.priveria.util.FileEncryptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class FileListAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ArrayList<File> mFiles = null;
	protected String display_size;
	protected ThumbnailCreator mThumbnail;
	UnInstallApkInfoUtils mUnInstallApkInfoUtils;
	private AlertBuilder mAlertBuilder;
	/**
	 * Keyed by absolute path, so a file stays selected across rebinds and list changes until it is
	 * toggled or cleared.
	 */
	private HashSet<String> mBeSelectedFilePaths; // 被选中的文件名Set;

	/** 是否正在创建缩略图 */
	protected boolean isCreatingThumbnail;

	/**
	 * When false, image rows never consult or start the thumbnail creator and keep the generic
	 * image icon.
	 */
	protected boolean isNeedThumbnail;

	public FileListAdapter(Context context, ArrayList<File> files) {
		mContext = context;
		mFiles = files;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mThumbnail = new ThumbnailCreator(52, 52);
		mBeSelectedFilePaths = new HashSet<String>();
		isCreatingThumbnail = false;
		isNeedThumbnail = true;
	}

	public FileListAdapter(Context context, ArrayList<File> files, boolean needThumbnail) {
		mContext = context;
		mFiles = files;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mThumbnail = new ThumbnailCreator(52, 52);
		mBeSelectedFilePaths = new HashSet<String>();
		isCreatingThumbnail = false;
		isNeedThumbnail = needThumbnail;
	}

	@Override
	public int getCount() {
		return mFiles == null ? 0 : mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles == null ? null : mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mInflater.inflate(R.layout.tablerow, null);
			holder = getViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		setData(holder, position);
		return row;
	}

	/**
	 * true selects every file currently in mFiles and false empties the selection; neither
	 * refreshes the list, so rows reflect the change only after the next rebind.
	 */
	public void setMultipleChoice(boolean multiple) {
		if (multiple) {
			for (int i = 0; i < mFiles.size(); i++) {
				mBeSelectedFilePaths.add(mFiles.get(i).getAbsolutePath());
			}
		} else {
			mBeSelectedFilePaths.clear();
		}
	}

	public boolean hasSelected() {
		return mBeSelectedFilePaths.size() > 0 ? true : false;
	}

	/**
	 * Every view it touches is set on both branches, so nothing from the row's previous file
	 * survives reuse.
	 */
	private void setData(ViewHolder mViewHolder, int position) {
		File file = mFiles.get(position);
		AppUtil.recycleImg(mViewHolder.row_icon);

		// APKs get package details unless isInEncryFile reports the path, in which case they fall
		// through to the plain file row with the apk icon from setFileIcon.
		if (isApk(file) && !FileEncryptUtil.isInEncryFile(file.getAbsolutePath())) {
			mUnInstallApkInfoUtils = new UnInstallApkInfoUtils(file.getAbsolutePath(), mContext);
			if (mUnInstallApkInfoUtils.isBadFile) {
				mViewHolder.top_view.setText(file.getName());
			} else {
				mViewHolder.top_view.setText(mUnInstallApkInfoUtils.getName());
			}

			Drawable d = mUnInstallApkInfoUtils.getIcon();
			if (d != null) {
				mViewHolder.row_icon.setImageDrawable(d);
			} else {
				mViewHolder.row_icon.setImageResource(R.drawable.apk);
			}

			mViewHolder.mStateView.setText(Html.fromHtml(mUnInstallApkInfoUtils.getState()));
			mViewHolder.mStateView.setVisibility(View.VISIBLE);
			mViewHolder.bottom_view.setText(mUnInstallApkInfoUtils.getSizeAndVersion(file));
		} else {

			mViewHolder.mStateView.setVisibility(View.GONE);
			setFileIcon(mViewHolder, file);
			mViewHolder.top_view.setText(file.getName());
			mViewHolder.bottom_view.setText(DateTimeUtil.getSpecificTime(file.lastModified(), "yyyy-MM-dd HH:mm:ss")
					+ "\t\t" + ScanHandler.formateFileSize(file.length(), mContext));

		}

		// The marker follows the selection set, not the position, so it stays correct after rows
		// shift.
		if (mBeSelectedFilePaths.contains(file.getAbsolutePath())) {
			mViewHolder.mSelect.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.mSelect.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the text after the last dot of the full path; with no dot, lastIndexOf gives -1 and
	 * the whole path is compared. For /sdcard/a.APK the tail is APK, which matches
	 * case-insensitively.
	 */
	private boolean isApk(File file) {
		String ext = file.toString();
		String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);
		return sub_ext.equalsIgnoreCase("apk");

	}

	private ViewHolder getViewHolder(View v) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.row_icon = (ImageView) v.findViewById(R.id.row_image);
		mViewHolder.top_view = (TextView) v.findViewById(R.id.top_view);
		mViewHolder.bottom_view = (TextView) v.findViewById(R.id.bottom_view);
		mViewHolder.mSelect = (ImageView) v.findViewById(R.id.multiselect_icon);
		mViewHolder.mStateView = (TextView) v.findViewById(R.id.state_view);
		return mViewHolder;
	}

	/**
	 * Uses the same extension rule as isApk, testing the groups in order and falling back to the
	 * text icon for anything unmatched, such as a name with no dot.
	 */
	private void setFileIcon(ViewHolder mViewHolder, File file) {
		String ext = file.toString();
		String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);
		if (sub_ext.equalsIgnoreCase("pdf")) {
			mViewHolder.row_icon.setImageResource(R.drawable.pdf);
		} else if (sub_ext.equalsIgnoreCase("mp3") || sub_ext.equalsIgnoreCase("wma")
				|| sub_ext.equalsIgnoreCase("m4a") || sub_ext.equalsIgnoreCase("m4p")) {
			mViewHolder.row_icon.setImageResource(R.drawable.music);
		} else if (sub_ext.equalsIgnoreCase("png") || sub_ext.equalsIgnoreCase("jpg") || sub_ext.equalsIgnoreCase("jpeg")
				|| sub_ext.equalsIgnoreCase("gif") || sub_ext.equalsIgnoreCase("bmp")) {
			mViewHolder.row_icon.setImageResource(R.drawable.image);
			// Empty image files keep the generic icon and never start thumbnail work.
			if (file.length() != 0) {
				Bitmap thumb = null;
				try {

					if (isNeedThumbnail) {
						thumb = mThumbnail.isBitmapCached(file.getPath());
					}

					if (isNeedThumbnail && thumb == null) {
						// The whole file list and the handler are passed on each miss; the flag
						// keeps it to one running thread and is cleared when the handler gets the
						// finished message.
						mThumbnail.createNewThumbnail(mFiles, handle);
						if (!isCreatingThumbnail) {
							isCreatingThumbnail = true;
							new Thread(mThumbnail).start();
						}

					} else if (thumb != null) {
						mViewHolder.row_icon.setImageBitmap(thumb);
					}

				} catch (Exception e) {
					// Any failure while looking up or starting thumbnails leaves the generic image
					// icon in place.
					e.printStackTrace();
				}

			}
		} else if (sub_ext.equalsIgnoreCase("zip") || sub_ext.equalsIgnoreCase("gzip")
				|| sub_ext.equalsIgnoreCase("gz")) {
			mViewHolder.row_icon.setImageResource(R.drawable.zip);
		} else if (sub_ext.equalsIgnoreCase("m4v") || sub_ext.equalsIgnoreCase("wmv")
				|| sub_ext.equalsIgnoreCase("3gp") || sub_ext.equalsIgnoreCase("mp4")) {
			mViewHolder.row_icon.setImageResource(R.drawable.movies);
		} else if (sub_ext.equalsIgnoreCase("doc") || sub_ext.equalsIgnoreCase("docx")) {
			mViewHolder.row_icon.setImageResource(R.drawable.word);
		} else if (sub_ext.equalsIgnoreCase("xls") || sub_ext.equalsIgnoreCase("xlsx")) {
			mViewHolder.row_icon.setImageResource(R.drawable.excel);
		} else if (sub_ext.equalsIgnoreCase("ppt") || sub_ext.equalsIgnoreCase("pptx")) {
			mViewHolder.row_icon.setImageResource(R.drawable.ppt);
		} else if (sub_ext.equalsIgnoreCase("html")) {
			mViewHolder.row_icon.setImageResource(R.drawable.html32);
		} else if (sub_ext.equalsIgnoreCase("xml")) {
			mViewHolder.row_icon.setImageResource(R.drawable.xml32);
		} else if (sub_ext.equalsIgnoreCase("apk")) {
			mViewHolder.row_icon.setImageResource(R.drawable.apk);
		}else if (sub_ext.equalsIgnoreCase("jar")) {
			mViewHolder.row_icon.setImageResource(R.drawable.jar32);
		} else {
			mViewHolder.row_icon.setImageResource(R.drawable.text);
		}
	}

	/**
	 * Bound to the looper of the thread that builds the adapter; any message calls
	 * notifyDataSetChanged, so rows rebind and query the thumbnail cache again.
	 */
	final Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 28: the thumbnail thread has finished
			if (msg.what == 28) {
				isCreatingThumbnail = false;
			}
			notifyDataSetChanged();
			return true;
		}
	});

	static class ViewHolder {
		ImageView row_icon, mSelect;
		TextView top_view;
		TextView bottom_view;
		TextView mStateView;
	}

	/**
	 * Toggles one path and redraws, so two calls with the same path leave the selection unchanged.
	 */
	public void setSelectFilePath(String aFilePath) {
		if (mBeSelectedFilePaths.contains(aFilePath)) {
			mBeSelectedFilePaths.remove(aFilePath);
		} else {
			mBeSelectedFilePaths.add(aFilePath);
		}

		notifyDataSetChanged();
	}

	/**
	 * Deletes on the calling thread and only queues messages for the dialog; the handler takes
	 * them in order, so the dialog shows before the per-path updates and the summary closes it.
	 * The size counts only files that existed, while the count includes every selected path, e.g.
	 * three paths with one missing and sizes 100 and 200 give count 3 and size 300.
	 */
	public void delSelectedFiles() {
		mAlertBuilder = new AlertBuilder(mContext);
		mAlertBuilder.setTitle("正在删除");
		mDeleteFileHandler.sendEmptyMessage(0);
		Message msg;
		File aDelFile;
		int aDelCount = 0;
		long aDelSize = 0l;
		for (String filePath : mBeSelectedFilePaths) {
			aDelFile = new File(filePath);
			if (aDelFile.exists()) {
				aDelSize += aDelFile.length();
			}
			// File equality is by path, so this drops the matching entry from the shown list.
			mFiles.remove(aDelFile);
			FileUtil.delFile(filePath);
			aDelCount++;
			msg = new Message();
			msg.obj = filePath;
			msg.what = 1;
			mDeleteFileHandler.sendMessage(msg);
		}
		mBeSelectedFilePaths.clear();
		msg = new Message();
		msg.what = 2;
		msg.arg1 = aDelCount;
		// The total travels as a boxed long, and doDelOver reads it back through toString.
		msg.obj = aDelSize;
		mDeleteFileHandler.sendMessage(msg);
	}

	private Handler mDeleteFileHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mAlertBuilder.show();
				break;
			case 1:
				mAlertBuilder.setMessage(msg.obj.toString());
				break;
			case 2:
				doDelOver(msg);
				break;
			}
		};
	};

	private void doDelOver(Message msg) {
		mAlertBuilder.dismiss();
		notifyDataSetChanged();
		int aDelCount = msg.arg1;
		long aDelSize = Long.parseLong(msg.obj.toString());
		StringBuffer sb = new StringBuffer();
		sb.append("删除了");
		sb.append(aDelCount);
		sb.append("个安装包");
		sb.append(",节省");
		sb.append(ScanHandler.formateFileSize(aDelSize, mContext));
		sb.append("空间");
		AppToast.getToast().showLong(sb.toString());
	}

	public void stopThumbnailThread() {
		if (mThumbnail != null) {
			mThumbnail.setCancelThumbnails(true);
			mThumbnail = null;
		}
	}

	/**
	 * Returns the live set, so changes made by the caller alter the selection without a redraw.
	 */
	public HashSet<String> getSelectedFilesPath() {
		return mBeSelectedFilePaths;
	}

	public int getSelectedCnt() {
		return mBeSelectedFilePaths.size();
	}

}
