/*
 * Binds a list of AppCachePath entries to rows showing each entry's name, tick state and formatted
 * size. The constructor keeps a reference to the caller's list rather than a copy, so isSelect
 * changes made by the activity appear after notifyDataSetChanged. getItem returns null and
 * getItemId returns 0 for every position.
 */
package com.priveria.ui.tools.phoneAccelerate.deepClean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;

import java.util.ArrayList;

public class DeepCleanListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<AppCachePath> mData;
	private LayoutInflater mInflater;

	public DeepCleanListAdapter(Activity ac, ArrayList<AppCachePath> data) {
		mActivity = ac;
		mData = data;
		mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its child views are cached in the tag; recycled rows only
		// rebind values, skipping findViewById.
		ViewHolder aHolder = null;
		if (convertView == null) {
			aHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.priveria_tools_deep_clean_list_item, null);
			aHolder.mLinearLayout = (RelativeLayout) convertView.findViewById(R.id.promanage_pro_lay);
			aHolder.mTextView = (TextView) convertView.findViewById(R.id.cache_name);
			aHolder.mCheckView = (CheckBox) convertView.findViewById(R.id.cache_select);
			aHolder.mMemory = (TextView) convertView.findViewById(R.id.cache_size);
			convertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) convertView.getTag();
		}
		aHolder.mTextView.setText(mData.get(position).getmAppName());
		// The tick is always set from the model, so a recycled row never keeps the previous row's
		// checkbox state.
		aHolder.mCheckView.setChecked(mData.get(position).isSelect);
		aHolder.mMemory.setText("大小:"+ScanHandler.formateFileSize(mData.get(position).calculateSize(), mActivity));
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout mLinearLayout;
		TextView mTextView;
		CheckBox mCheckView;
		TextView mMemory;
	}

}
