/*
 * Binds upgradable apps into list rows that hold a download button (DownView) whose look and click
 * action both depend on the app's mResourceState. Icons come from the shared DrawableStation
 * cache. On a cache miss the row shows a default icon and queues the package with
 * DownTaskController. setProgressButton picks the button face from the current state, and a click
 * runs mDownloadState, which starts, pauses, deletes or queues tasks in the DownloadService, or
 * launches or installs the app. When a resource needs a patch and an old package path exists,
 * separate patch-size views replace the plain size.
 */
package com.priveria.ui.tools.sofetwaremanager.upgrade.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.core.baspatch.BaspatchUtil;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.downplug.DownloadService;
import com.priveria.baseView.down.DownView;
import com.priveria.baseView.textView.StrikeThroughTextView;
import com.priveria.entity.Resource;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.tools.cache.DownTaskController;
import com.priveria.ui.tools.cache.DrawableStation;
import com.priveria.util.DownControl;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;

public class SoftUpgradeAdapter extends ArrayAdapter<AppInfo>
{

	private LayoutInflater mInflater;
	private Activity mContext;
	private ArrayList<AppInfo> mLists;
	private DownloadService mDownloadService;
	/**
	 * Shared instance returned by getDataStation, so cached icons are shared with other users of
	 * that station.
	 */
	private DrawableStation mDrableStation = null;

	public SoftUpgradeAdapter(Activity context, ArrayList<AppInfo> objects, DownloadService downloadService)
	{
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mLists = objects;
		mContext = context;
		mDownloadService = downloadService;
		mDrableStation = DrawableStation.getDataStation();
	}

	@Override
	public int getCount()
	{
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.fl_local_list_item, null);
			mHolder = getViewHolder(convertView);
			convertView.setTag(mHolder);
		}
		else
			mHolder = (ViewHolder) convertView.getTag();
		initData(mHolder, position);
		return convertView;
	}

	private void initData(ViewHolder mHolder, final int position)
	{
		final AppInfo mAppInfo = mLists.get(position);
		// Both branches set the menu visibility, because a recycled row otherwise keeps the
		// previous item's menu state.
		if (mAppInfo.isShow)
		{
			if (mHolder.menu_view != null)
				mHolder.menu_view.setVisibility(View.VISIBLE);
		}
		else
		{
			if (mHolder.menu_view != null)
				mHolder.menu_view.setVisibility(View.GONE);
		}

		Drawable d = mDrableStation.getDrawable(mAppInfo.packageName);
		// On a cache miss the new icon appears only when the row is bound again after the task
		// finishes.
		if (d == null)
		{
			d = mDrableStation.getDefaultDrawable();
			DownTaskController.getController().addTask(mAppInfo.packageName);
		}

		mHolder.appIcon.setImageDrawable(d);
		mHolder.appName.setText(mAppInfo.appName);
		mHolder.localVersion.setText(new StringBuilder(mContext.getResources().getString(R.string.fl_local_verson)).append(mAppInfo.version).toString());
		mHolder.appAlpha.setVisibility(View.GONE);
		// The size here is updateSize, unlike the ignore list, which shows appSize.
		mHolder.appSize.setText(new StringBuilder(mContext.getResources().getString(R.string.fl_resource_size)).append(mAppInfo.updateSize).toString());
		mHolder.newVersion.setText(new StringBuilder(mContext.getResources().getString(R.string.fl_update_verson)).append(mAppInfo.newVersion).toString());
		setProgressButton(mAppInfo, mHolder);
		mHolder.mDownView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				mDownloadState(mAppInfo);
			}
		});
		Resource aDownResource = mAppInfo.getResource();
		// Both conditions must hold; a resource that needs a patch but has no old path on the
		// device falls back to the plain size display.
		setBaspatch(aDownResource.isNeedBaspatch() && BaspatchUtil.getOldPath(mContext, aDownResource.packageName) != null, mHolder);
		setBaspatchData(aDownResource, mHolder);
	}

	private void setBaspatchData(Resource aDownResource, ViewHolder aHolder)
	{
		// All three sizes are set on every bind, whether or not setBaspatch has made them visible.
		aHolder.mNewAppSize.setText(aDownResource.miniPackageSize);
		aHolder.mSaveSize.setText(aDownResource.saveSize);
		aHolder.mOldAppSize.setText(aDownResource.size);
	}

	/**
	 * The five patch views and the plain appSize view are always shown in opposite states, so
	 * exactly one size display is visible.
	 */
	private void setBaspatch(boolean isFlag, ViewHolder aHolder)
	{
		int aFlag = View.GONE;
		if (isFlag)
		{
			aFlag = View.VISIBLE;
		}
		else
			aFlag = View.GONE;
		aHolder.mNewAppSize.setVisibility(aFlag);
		aHolder.mOldAppSize.setVisibility(aFlag);
		aHolder.mSaveLayout.setVisibility(aFlag);
		aHolder.mSaveSize.setVisibility(aFlag);
		aHolder.mAppSizeText.setVisibility(aFlag);
		if (isFlag)
		{
			aHolder.appSize.setVisibility(View.GONE);
		}
		else
		{
			aHolder.appSize.setVisibility(View.VISIBLE);
		}
	}

	private void mDownloadState(AppInfo mAppInfo)
	{
		// The state codes match those handled in setProgressButton, so each button face leads to
		// the action handled here.
		switch (mAppInfo.mResourceState)
		{
			case 1:
				// A click on a downloading row toggles it: a paused task resumes and a running one
				// pauses, and notifyDataSetChanged then redraws the button face.
				if (mAppInfo.taskInfo.isPause())
					mDownloadService.startTask(mAppInfo.taskInfo.getItemId());
				else
				{
					mDownloadService.pauseTask(mAppInfo.taskInfo.getItemId());
				}
				notifyDataSetChanged();
				break;
			case 3:
				SoftHandler.startUp(mContext, mAppInfo.packageName);
				break;
			case 7:
				mDownloadService.delTask((mAppInfo.taskInfo.getItemId()));
				// falls through: the removed task is queued again
			case 0:
			case 4:
				// States 0, 4 and 7 record the same user action and hand the app to DownControl to
				// queue a new download task.
				DataEngine.getInstance(mContext).saveUserAction(3045);
				DownControl.addToDownTask(mContext, mDownloadService, mAppInfo);
				notifyDataSetChanged();
				break;
			case 5:
				// Installation uses the package name and file path stored on the download task,
				// not on the AppInfo.
				SoftHandler.install(mContext, mAppInfo.taskInfo.getPkgName(), mAppInfo.taskInfo.getFullPath());
				break;
			default:
				break;
		}
	}

	private void setProgressButton(AppInfo mAppInfo, ViewHolder mHolder)
	{

		switch (mAppInfo.mResourceState)
		{
			// States 0, 4 and 7 share the update icon; the label is a fixed patch-update text when
			// the resource needs a patch, otherwise the state text from DownControl.
			case 0:
			case 4:
			case 7:
				mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_update);
				if (mAppInfo.mResource.isNeedBaspatch())
				{
					mHolder.mDownView.setDownPercent("省流量更新");
				}
				else
				{
					mHolder.mDownView.setDownPercent(DownControl.getItemStateText(mAppInfo.mResourceState));
				}
				break;
			case 1:
				// Shows downloaded and total size, and the icon shows the action a click will
				// take: the download icon while paused, the pause icon while running.
				mHolder.mDownView.setDownSize(mAppInfo.taskInfo.getDownloadSize(), mAppInfo.taskInfo.getFileSize());
				if (mAppInfo.taskInfo.isPause())
					mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_download);
				else
					mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_pause);
				break;
			case 3:
				mHolder.mDownView.setDownState(R.drawable.wjbd_btn_icon_launch);
				mHolder.mDownView.setDownPercent(DownControl.getItemStateText(mAppInfo.mResourceState));
				break;
			case 5:
				// Progress is reset so a recycled row does not keep a partly filled bar next to
				// the install icon.
				mHolder.mDownView.setProgress(0);
				mHolder.mDownView.setDownState(R.drawable.wjbd_btn_list_install);
				mHolder.mDownView.setDownPercent(DownControl.getItemStateText(mAppInfo.mResourceState));
				break;
			default:
				break;
		}

	}

	private ViewHolder getViewHolder(View convertView)
	{
		ViewHolder mHolder = new ViewHolder();
		mHolder.menu_view = (LinearLayout) convertView.findViewById(R.id.menu_view);
		mHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
		mHolder.appName = (TextView) convertView.findViewById(R.id.appName);
		mHolder.localVersion = (TextView) convertView.findViewById(R.id.localVersion);
		mHolder.newVersion = (TextView) convertView.findViewById(R.id.newVersion);
		mHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
		mHolder.appAlpha = (TextView) convertView.findViewById(R.id.fl_alpha);

		mHolder.score = (RatingBar) convertView.findViewById(R.id.score);

		// The button labels and the hidden centre button are set once when the holder is created,
		// since they are the same for every row.
		mHolder.left = (Button) convertView.findViewById(R.id.fl_tip_left);
		mHolder.left.setText(R.string.fl_tip_cancelupgrade);
		mHolder.center = (Button) convertView.findViewById(R.id.fl_tip_center);
		mHolder.center.setVisibility(View.GONE);
		mHolder.right = (Button) convertView.findViewById(R.id.fl_tip_right);
		mHolder.right.setText(R.string.fl_tip_detail);

		// DownView wraps the inflated row and is kept in the holder, so it is reused together with
		// the recycled row.
		mHolder.mDownView = new DownView(convertView);
		mHolder.mNewAppSize = (TextView) convertView.findViewById(R.id.newAppSize);
		mHolder.mOldAppSize = (StrikeThroughTextView) convertView.findViewById(R.id.oldAppSize);
		mHolder.mSaveLayout = (LinearLayout) convertView.findViewById(R.id.save_layout);
		mHolder.mAppSizeText = (TextView) convertView.findViewById(R.id.appSize_text);
		mHolder.mSaveSize = (TextView) convertView.findViewById(R.id.save_size);
		return mHolder;
	}

	static class ViewHolder
	{
		/**
		 * Null-checked in initData, so the layout may leave out the menu.
		 */
		LinearLayout menu_view;
		ImageView appIcon;
		TextView appName;
		TextView appSize;
		TextView newVersion;
		TextView localVersion;
		TextView appAlpha;
		RatingBar score;
		Button left;
		Button right;
		Button center;

		// 用来显示下载状态，进度，和一些提示；
		DownView mDownView;

		StrikeThroughTextView mOldAppSize;
		TextView mNewAppSize;
		LinearLayout mSaveLayout;
		TextView mAppSizeText;
		TextView mSaveSize;
	}

}
