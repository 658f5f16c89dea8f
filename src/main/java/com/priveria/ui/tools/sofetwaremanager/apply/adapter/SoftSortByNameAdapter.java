/*
 * Renders installed apps for the name list and adds letter section headers. Rows are inflated once
 * and cached in a ViewHolder tag, then rebound on each getView from the AppInfo at that position
 * in the activity's list. A row shows its letter header only when its letter differs from the
 * previous row's. getAlpha takes that letter from the AppInfo target key, so letters group only
 * where the activity's sort has placed equal letters next to each other. The pinned header shows
 * the letter of the row at childPosition, and icons come from the DrawableStation cache or a
 * queued download.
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
import java.util.regex.Pattern;

public class SoftSortByNameAdapter extends ArrayAdapter<AppInfo> implements
		PinnedExpandableListView.PinnedExpandableListViewAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<AppInfo> mLists = null;
	private Context mContext = null;
	private DrawableStation mDrableStation = null;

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


	public SoftSortByNameAdapter(Context context, ArrayList<AppInfo> objects) {
		// The base class never inflates resource id 0, because getView builds rows from its own
		// layout.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		// This is the activity's own list, so section headers follow the order it was last sorted
		// into.
		mLists = objects;
		mContext = context;
		mDrableStation = DrawableStation.getDataStation();
	}

	@Override
	public int getCount() {
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Only a new row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.wjbd_install_name_list_item, null);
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
		// Both branches set visibility because a recycled row keeps the menu state of the app it
		// showed before.
		if(mAppInfo.isShow){
			mHolder.menu_view.setVisibility(View.VISIBLE);
		}
		else{
			mHolder.menu_view.setVisibility(View.GONE);
		}
		Drawable d = mDrableStation.getDrawable(mAppInfo.packageName);
		// On a cache miss the row shows the default icon and queues a task for the package. The
		// cache is checked again on each later bind.
		if (d == null) {
			d = mDrableStation.getDefaultDrawable();
			DownTaskController.getController().addTask(mAppInfo.packageName);
		}
		mHolder.appIcon.setImageDrawable(d);
		mHolder.appName.setText(mAppInfo.appName);
		mHolder.localVersion.setVisibility(View.GONE);

		// Example with targets "apple", "Avast" and "banana": row 0 compares "A" with " " and
		// shows A, row 1 matches "A" and hides its header, and row 2 shows B.
		String currentStr = getAlpha(mAppInfo.target);
		String previewStr;
		if (position - 1 >= 0) {
			previewStr = getAlpha(mLists.get(position - 1).target);
		} else {
			// getAlpha never returns " ", so the first row always gets a header.
			previewStr = " ";
		}
		
		// The header text is set only when it is shown, and a recycled row hides a header it no
		// longer needs.
		if (!previewStr.equals(currentStr)) {
			mHolder.appAlpha.setVisibility(View.VISIBLE);
			mHolder.appAlpha.setText(currentStr);
		} else {
			mHolder.appAlpha.setVisibility(View.GONE);
		}
		// 星星已经隐藏
		mHolder.score.setVisibility(View.GONE);
		/**根据是否在SD卡上，设置图标*/
		mHolder.appLocation.setVisibility(View.VISIBLE);
		if(mAppInfo.inSDCard)
			mHolder.appLocation.setImageResource(R.drawable.priveria_practicaltools_app_insd);
		else
			mHolder.appLocation.setImageResource(R.drawable.priveria_practicaltools_app_inphone);
		
		//设置应用的软件大小
		mHolder.appSize
				.setText(new StringBuilder(mContext.getResources().getString(
						R.string.fl_resource_size)).append(mAppInfo.appSize)
						.toString());
		// 已经卸载隐藏
		mHolder.newVersion.setVisibility(View.GONE);

		// The uninstall listener is set again on every bind, so a recycled row's button acts on
		// the package now at this position.
		mHolder.update.setVisibility(View.VISIBLE);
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
		//默认显示详细信息按钮
		mHolder.center.setText(R.string.fl_tip_detail);
		mHolder.right=(Button) convertView.findViewById(R.id.fl_tip_right);
		//默认移入SD卡
		mHolder.right.setText(R.string.fl_tip_movetosd);
		return mHolder;
	}

	/**
	 * Returns the upper-cased first non-space character when it is an ASCII letter, otherwise "#";
	 * null or blank input also gives "#". For example, "  zoo" gives "Z" and "9app" gives "#". A
	 * letter outside A to Z, such as an accented one, also gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Returns 2 for the last row, 0 for childPosition -1 and 1 otherwise. With an empty list,
		// count minus one is -1, so -1 matches the first test and gives 2.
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
		// childPosition indexes mLists directly, so the header shows the letter of the row at that
		// position, not the section count.
		mTitleView.setText(getAlpha(mLists.get(childPosition).target));
	}

}
