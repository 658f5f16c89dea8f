/*
 * Binds each backed-up APK file to a list row and tracks which rows are selected, keyed by
 * absolute path. setViewData reads each file's label, icon, size and version through
 * UnInstallApkInfoUtils and draws a checked or unchecked box from the selection set.
 * setSelectFilePath and setMultipleChoice change that set, and the activity reads it through
 * getSelectedFilesPath.
 */
package com.priveria.ui.tools.sofetwaremanager.delRomApp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseAdapter;
import com.priveria.ui.tools.sofetwaremanager.util.UnInstallApkInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class RomAppRecyclingAdapter extends BaseAdapter<File> {

	/**
	 * Absolute paths of the selected files; because it is a set, selecting the same path twice
	 * keeps a single entry.
	 */
	private HashSet<String> mBeSelectedFilePaths = new HashSet<String>();

	UnInstallApkInfoUtils mUnInstallApkInfoUtils;

	static class ViewHolder {
		ImageView row_icon, mSelect;
		TextView top_view;
		TextView bottom_view;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.row_icon = (ImageView) aView.findViewById(R.id.row_image);
		mViewHolder.top_view = (TextView) aView.findViewById(R.id.top_view);
		mViewHolder.bottom_view = (TextView) aView
				.findViewById(R.id.bottom_view);
		mViewHolder.mSelect = (ImageView) aView
				.findViewById(R.id.multiselect_icon);
		return mViewHolder;
	}

	@Override
	protected void setViewData(Object obj1, Object obj2) {

		ViewHolder aViewHolder = (ViewHolder) obj1;
		File aFile = (File) obj2;
		// A fresh reader is built on every bind. If it flags the file as bad, the row falls back
		// to the file name; if it has no icon, the generic apk image is used.
		mUnInstallApkInfoUtils = new UnInstallApkInfoUtils(
				aFile.getAbsolutePath(), mContext);
		if (mUnInstallApkInfoUtils.isBadFile) {
			aViewHolder.top_view.setText(aFile.getName());
		} else {
			aViewHolder.top_view.setText(mUnInstallApkInfoUtils.getName());
		}
		Drawable d = mUnInstallApkInfoUtils.getIcon();
		if (d != null) {
			aViewHolder.row_icon.setImageDrawable(d);
		} else {
			aViewHolder.row_icon.setImageResource(R.drawable.apk);
		}
		aViewHolder.bottom_view.setText(mUnInstallApkInfoUtils
				.getSizeAndVersion(aFile));

		if (mBeSelectedFilePaths.contains(aFile.getAbsolutePath())) {
			aViewHolder.mSelect.setImageResource(R.drawable.wjbd_checkbox_checked);

		} else {
			aViewHolder.mSelect.setImageResource(R.drawable.wjbd_checkbox_unchecked);
		}
	}

	public void setSelectFilePath(String aFilePath) {
		// Toggle: a selected path is removed and any other path is added, then the rows are
		// redrawn.
		if (mBeSelectedFilePaths.contains(aFilePath)) {
			mBeSelectedFilePaths.remove(aFilePath);
		} else {
			mBeSelectedFilePaths.add(aFilePath);
		}
		notifyDataSetChanged();
	}

	public HashSet<String> getSelectedFilesPath() {

		// Returns the live set, not a copy, so a caller that iterates while the selection can
		// change must copy it first, as doReusmeAction does.
		return mBeSelectedFilePaths;
	}

	/**
	 * 全选和取消全选
	 * 
	 * @param multiple
	 */
	public void setMultipleChoice(boolean multiple) {

		// Does not redraw the rows; the caller must call notifyDataSetChanged afterwards.
		if (multiple) {
			for (File aFile : mDatas) {
				mBeSelectedFilePaths.add(aFile.getAbsolutePath());
			}
		} else {
			mBeSelectedFilePaths.clear();
		}
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		// A new row gets a ViewHolder stored as its tag and is recorded in mViewMap under its
		// position; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.wjbd_romapp_recycling_item);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
			mViewMap.put(position, convertView);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(aViewHolder, mDatas.get(position));
		return convertView;
	}

	public RomAppRecyclingAdapter(Context context, int textViewResourceId,
			ArrayList<File> aDatas) {
		super(context, textViewResourceId, aDatas);
	}

}
