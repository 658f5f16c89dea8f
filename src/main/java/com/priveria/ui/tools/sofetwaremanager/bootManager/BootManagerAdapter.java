/*
 * Binds BootList groups and their child items to an expandable list, showing each child's name,
 * icon and start type with a checkbox. A checkbox tap goes to the BootListener with the row's
 * group and child index, and the host carries out the change and the reload. The data list is held
 * by reference, so the host refreshes it in place and calls notifyDataSetChanged. As a
 * PinnedExpandableListViewAdapter it also gives a header state by child position and sets a
 * header's title.
 */
package com.priveria.ui.tools.sofetwaremanager.bootManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.accelerate.bootManager.BootList;
import com.rallara.super360.R;
import com.priveria.ui.tools.sofetwaremanager.apply.adapter.PinnedExpandableListView;

import java.util.ArrayList;

public class BootManagerAdapter extends BaseExpandableListAdapter implements PinnedExpandableListView.PinnedExpandableListViewAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<BootList> mDatas = new ArrayList<BootList>();
	private BootListener mBootListener;
	private int mHideGroupPos = -1;
	
	public BootManagerAdapter(BootListener aBootListener,Context aContext, ArrayList<BootList> aDatas) {
		this.mDatas = aDatas;
		this.mContext = aContext;
		this.mInflater = LayoutInflater.from(aContext);
		this.mBootListener = aBootListener;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
		
	}

	@Override
	public int getGroupCount() {
		return mDatas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  mDatas.get(groupPosition).mDatas.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mDatas.get(groupPosition).mDatas.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void hideGroup(int groupPos){
		mHideGroupPos = groupPos;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The activity's onScroll passes its pinned indicator's child here as convertView, so that
		// view is rebound with the group title instead of a new one being inflated.
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.wjbd_expand_group_item_layout, null);
		}
		
		TextView mTitleView = (TextView) convertView.findViewById(R.id.group_title);
		mTitleView.setText(mDatas.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder aChildViewHolder;
		if(convertView==null){
			 convertView= mInflater.inflate(R.layout.wjbd_boot_list_item_layout, null);
			 aChildViewHolder = new ChildViewHolder();
			 aChildViewHolder.mIconView = (ImageView) convertView.findViewById(R.id.appIcon);
			 aChildViewHolder.mNameView = (TextView) convertView.findViewById(R.id.appName);
			 aChildViewHolder.mDescView = (TextView) convertView.findViewById(R.id.boot_type);
			 
			 aChildViewHolder.mButton = (CheckBox) convertView.findViewById(R.id.update);
			 convertView.setTag(aChildViewHolder);
		}else{
			aChildViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		aChildViewHolder.mNameView.setText(mDatas.get(groupPosition).mDatas.get(childPosition).mName);
		aChildViewHolder.mIconView.setImageDrawable(mDatas.get(groupPosition).mDatas.get(childPosition).mIcon);
		aChildViewHolder.mDescView.setText(mDatas.get(groupPosition).mDatas.get(childPosition).getBootType());
		// Checked state comes from the group's isAllowBoot, so every child in a group shows the
		// same state.
		aChildViewHolder.mButton.setChecked(mDatas.get(groupPosition).isAllowBoot());
		// The listener is replaced on every bind, so a recycled view reports the positions of the
		// row it now shows. is2Disable is sent as the inverse of the group's isAllowBoot flag.
		aChildViewHolder.mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mBootListener != null){
					mBootListener.onCallBack(groupPosition, childPosition,!mDatas.get(groupPosition).isAllowBoot());
				}
			}
		});
		return convertView;
	}
	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		 int childCount = getChildrenCount(groupPosition);
		 // The tests run in this order, so in a group with no children a group row (childPosition
		 // -1) matches the first test and gets 2 rather than 0.
		 if (childPosition == childCount - 1) {
			return 2;
		}else if (childPosition == -1) {
			return 0;
		}else {
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
		TextView mTitleView = (TextView) header.findViewById(R.id.group_title);
		mTitleView.setText(mDatas.get(groupPosition).getName());
	}

	//自定义listItem
	static class ChildViewHolder{
		/**
		 * Each row's views are found once when it is inflated and kept in the row's tag, so
		 * recycled rows skip findViewById.
		 */
		ImageView mIconView;
		TextView mNameView;
		TextView mDescView;
		CheckBox mButton;
	}

}
