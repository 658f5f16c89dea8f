/*
 * Feeds a list view from a list of RunningProcessInfo entries, one row each, showing the app icon,
 * trimmed label, selection check state and formatted memory text. The adapter keeps the caller's
 * list itself rather than a copy, so the rows follow whatever that list holds when the view next
 * asks for them.
 */
package com.priveria.ui.tools.phoneAccelerate.processManager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;

import java.util.ArrayList;

public class ProcessManagerAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<RunningProcessInfo> mData; 
	private LayoutInflater mInflater;
	private Resources mResources;
	
	public ProcessManagerAdapter(Activity ac, ArrayList<RunningProcessInfo> data) {
		mActivity = ac;
		mData = data;
		mInflater = LayoutInflater.from(mActivity);
		mResources = mActivity.getResources();
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder aHolder = null;
		// Rows are recycled: a new row is inflated and its child views are looked up once, then
		// the holder stored in the tag is reused for later positions.
		if(null == convertView) {
			aHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.priveria_practicaltools_process_manager_item, null);	
			aHolder.mLinearLayout = (RelativeLayout) convertView.findViewById(R.id.promanage_pro_lay);
			aHolder.mImageView = (ImageView) convertView.findViewById(R.id.promanage_pro_icon);
			aHolder.mTextView = (TextView) convertView.findViewById(R.id.promanage_pro_name);
			aHolder.mCheckView = (CheckBox) convertView.findViewById(R.id.promanage_pro_select);
			aHolder.mMemory = (TextView) convertView.findViewById(R.id.promanage_pro_size);
			
			convertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) convertView.getTag();
		}
		// The check box only mirrors isSelected; nothing in this method writes the check state
		// back to the entry.
		aHolder.mImageView.setBackgroundDrawable(mData.get(position).getAppIcon());
		aHolder.mTextView.setText(mData.get(position).getAppLabel().trim());
		aHolder.mCheckView.setChecked(mData.get(position).isSelected());
		aHolder.mMemory.setText("内存:"+ mData.get(position).memoryInfo);
		
		return convertView;
	}
	
	static class ViewHolder {
		RelativeLayout mLinearLayout;
		ImageView mImageView;
		TextView mTextView;
		CheckBox mCheckView;
		TextView mMemory;
	}
}
