/*
 * Renders installed apps for the time and size lists from a list that the activity owns and sorts.
 * getView inflates a row once and caches its child views in a ViewHolder tag. initData then
 * rebinds every field from the AppInfo at that position and opens the inline menu when isShow is
 * set. Icons come from the DrawableStation cache; on a miss a default is shown and a download task
 * is queued. The adapter also answers the pinned-header calls and titles the header with the total
 * app count.
 */
package com.priveria.ui.tools.sofetwaremanager.apply.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.tools.cache.DownTaskController;
import com.priveria.ui.tools.cache.DrawableStation;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;

public class SoftInstalledAdapter extends ArrayAdapter<AppInfo> implements
		PinnedExpandableListView.PinnedExpandableListViewAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is the activity's own list, so getCount and initData see its current order and size on
	 * every call.
	 */
	private ArrayList<AppInfo> mLists;
	private Context mContext;

	static class ViewHolder {
		/**总体布局*/
		RelativeLayout appLayout;
		/**应用图标*/
		ImageView appIcon;
		/**应用程序在机器位置*/
		ImageView appLocation;
		/**软件名称*/
		TextView appName;
		/**应用程序评分*/
		RatingBar score;
		/**应用版本*/
		TextView localVersion;
		/**新建版本*/
		TextView newVersion;
		/**软件大小*/
		TextView appSize;
		/**分割头*/
		TextView appAlpha;
		/**卸载按钮*/
		ImageButton update;
		/**弹出菜单布局*/
		LinearLayout menu_view;
		/**弹出框菜单*/
		Button left,center,right;
	}

	private DrawableStation mDrableStation = null;

	public SoftInstalledAdapter(Context context, ArrayList<AppInfo> objects) {
		// The base class never inflates resource id 0, because getView builds rows from its own
		// layout.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mLists = objects;
		mContext = context;
		mDrableStation = DrawableStation.getDataStation();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Only a new row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.wjbd_uninstall_list_item, null);
			mHolder = getViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		initData(mHolder, position);
		return convertView;
	}

	private void initData(ViewHolder mHolder, int position) {
		final AppInfo mAppInfo = mLists.get(position);
		// Both branches set visibility because a recycled row still carries the state of the app
		// it showed before.
		if(mAppInfo.isShow){
			mHolder.menu_view.setVisibility(View.VISIBLE);
		}
		else{
			mHolder.menu_view.setVisibility(View.GONE);
		}
		Drawable d = mDrableStation.getDrawable(mAppInfo.packageName);
		// On a cache miss the row shows the default icon and queues a task for the package. Each
		// later bind checks the cache again.
		if (d == null) {
			d = mDrableStation.getDefaultDrawable();
			DownTaskController.getController().addTask(mAppInfo.packageName);
		}
		mHolder.appIcon.setImageDrawable(d);
		mHolder.appName.setText(mAppInfo.appName);
		// 已经安装隐藏
		mHolder.localVersion.setVisibility(View.GONE);
		mHolder.appAlpha.setVisibility(View.GONE);
		// 星星已经隐藏
		mHolder.score.setVisibility(View.GONE);
		// The size text is the fl_resource_size string with appSize appended directly after it.
		mHolder.appSize
				.setText(new StringBuilder(mContext.getResources().getString(
						R.string.fl_resource_size)).append(mAppInfo.appSize)
						.toString());
		// 已经卸载隐藏
		mHolder.newVersion.setVisibility(View.GONE);

		// The uninstall listener is set again on every bind. A recycled row's button therefore
		// acts on the package now at this position, captured in the final mAppInfo.
		mHolder.update.setVisibility(View.VISIBLE);
		mHolder.appLocation.setVisibility(View.VISIBLE);
		/**根据是否在SD卡上，设置图标*/
		if(mAppInfo.inSDCard)
			mHolder.appLocation.setImageResource(R.drawable.priveria_practicaltools_app_insd);
		else
			mHolder.appLocation.setImageResource(R.drawable.priveria_practicaltools_app_inphone);
		
		//点击卸载应用
		mHolder.update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftHandler.unInstall(mContext, mAppInfo.packageName);
			}
		});
	}

	private ViewHolder getViewHolder(View convertView) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.appLayout = (RelativeLayout) convertView
				.findViewById(R.id.appLay);
		mHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
		mHolder.appName = (TextView) convertView.findViewById(R.id.appName);
		mHolder.localVersion = (TextView) convertView
				.findViewById(R.id.localVersion);
		mHolder.newVersion = (TextView) convertView
				.findViewById(R.id.newVersion);
		mHolder.appSize = (TextView) convertView.findViewById(R.id.appSize);
		mHolder.appAlpha = (TextView) convertView
				.findViewById(R.id.fl_alpha);
		mHolder.update = (ImageButton) convertView.findViewById(R.id.update);
		mHolder.score = (RatingBar) convertView.findViewById(R.id.score);
		mHolder.menu_view=(LinearLayout) convertView.findViewById(R.id.menu_view);
		mHolder.appLocation=(ImageView) convertView.findViewById(R.id.appLocation);
		mHolder.left=(Button) convertView.findViewById(R.id.fl_tip_left);
		// Button labels are set once when the row is inflated, since they are the same on every
		// row.
		mHolder.left.setText(R.string.fl_tip_startUp);
		mHolder.center=(Button) convertView.findViewById(R.id.fl_tip_center);
		mHolder.right=(Button) convertView.findViewById(R.id.fl_tip_right);
		//默认移入SD卡
		mHolder.right.setText(R.string.fl_tip_movetosd);
		return mHolder;
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Returns 2 for the last row, 0 for childPosition -1 and 1 otherwise; with 10 apps,
		// childPosition 9 gives 2. With an empty list, count minus one is -1, so -1 matches the
		// first test and gives 2 rather than 0.
		int childCount = getCount();
		// 2：标头被推上，0：标头隐藏，1：标头可见
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView mTitleView = (TextView) header
				.findViewById(R.id.luntan_postforum_group_title);
		ImageView view = (ImageView) header
				.findViewById(R.id.luntan_postforum_group_image);
		// The title is the total app count whatever the position, so every header state shows the
		// same text.
		mTitleView.setText(mContext.getString(R.string.priveria_tools_total_apk,getCount()));
	}

}
