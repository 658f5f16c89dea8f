/*
 * Supplies the software-manager rows as a BaseAdapter for a list view. The constructor picks the
 * protected or normal title, description and icon arrays once, by ChannelProtected, and getCount
 * follows the title array. getView reuses a recycled row through the ViewHolder kept in its tag,
 * binds text, icon and tips through setData, and chooses a top, bottom or middle background by
 * position.
 */
package com.priveria.ui.tools.sofetwaremanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.channel.ChannelProtected;
import com.rallara.super360.R;
import com.priveria.app.App;
import com.priveria.ui.guide.GuideHelp;
import com.priveria.util.ListArrayUtil;
import com.priveria.util.ResourceUtil;

import java.util.List;

public class SoftMangerAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;

	protected String[] title = null;
	protected String[] describe = null;
	private List<Integer> mIcons;

	public SoftMangerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		if (ChannelProtected.isProtected(mContext)) {
			title = mContext.getResources().getStringArray(R.array.wjbd_soft_title_protected);
			describe = mContext.getResources().getStringArray(R.array.wjbd_soft_describe_protected);
			mIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(mContext, R.array.wjbd_soft_icons_protected));
		} else {
			title = mContext.getResources().getStringArray(R.array.wjbd_soft_title);
			describe = mContext.getResources().getStringArray(R.array.wjbd_soft_describe);
			mIcons = ListArrayUtil.ArrayToList(ResourceUtil.getResArray(mContext, R.array.wjbd_soft_icons));
		}
	}

	@Override
	public int getCount() {
		// describe and mIcons are indexed by the same positions, so they must be at least as long
		// as title.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data of their own; each is just its position, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A row is inflated only when there is nothing to recycle; its holder is stored as the tag
		// so later calls skip the findViewById lookups.
		if (view == null) {
			view = mInflater.inflate(R.layout.fl_manager_main_adapter, null);
			mHolder = getViewHolder(view);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		setData(mHolder, position);
		// With a single item, position 0 takes the top background because the first check wins.
		if (position == 0) {
			view.setBackgroundResource(R.drawable.wjbd_soft_item_top);
		} else if (position == title.length - 1) {
			view.setBackgroundResource(R.drawable.wjbd_soft_item_bottom);
		} else {
			view.setBackgroundResource(R.drawable.wjbd_soft_item_normal);
		}
		return view;
	}

	public void setData(ViewHolder mHolder, int position) {
		mHolder.title.setText(title[position]);
		mHolder.describe.setText(describe[position]);
		// Here the update-tip badge sits on row 0, whereas SoftManagerActivity puts it on row 1.
		if (position == 0)
			setTips(mHolder, App.mAppUpdateTips);
		else
			mHolder.mTipView.setVisibility(View.GONE);
		mHolder.mIcon.setImageResource(mIcons.get(position));

	}

	/**
	 * 设置 app更新的Tips
	 */
	private void setTips(ViewHolder mHolder, int tips) {
		// Over 99 shows "99+", 1 to 99 shows the number, otherwise the badge is hidden; the guide
		// flag is saved as true only when a badge shows.
		if (tips > 99) {
			mHolder.mTipView.setVisibility(View.VISIBLE);
			mHolder.mTipView.setText("99+");
			GuideHelp.getInstance().putGuideBoolean("baodian_guide_app_update", true);
		} else if (tips > 0) {
			mHolder.mTipView.setVisibility(View.VISIBLE);
			mHolder.mTipView.setText(String.valueOf(tips));
			GuideHelp.getInstance().putGuideBoolean("baodian_guide_app_update", true);
		} else {
			mHolder.mTipView.setVisibility(View.GONE);
			GuideHelp.getInstance().putGuideBoolean("baodian_guide_app_update", false);
		}
	}

	public static class ViewHolder {
		public TextView title;
		public TextView describe;
		public ImageView mIcon;
		public TextView mTipView;
		public RelativeLayout mMainLayout;
	}

	private ViewHolder getViewHolder(View v) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.title = (TextView) v.findViewById(R.id.wjbd_soft_title);
		mHolder.describe = (TextView) v.findViewById(R.id.wjbd_soft_describe);
		mHolder.mTipView = (TextView) v.findViewById(R.id.wjbd_soft_tips);
		mHolder.mIcon = (ImageView) v.findViewById(R.id.icon);
		mHolder.mMainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);
		return mHolder;
	}
}
