package com.priveria.ui.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.entity.Advertisement;
import com.priveria.ui.baseActivity.BaseAdapter;

import java.util.ArrayList;

/**
 * 应用搜索结果：图标、名称、大小
 */
public class AppListAdapter extends BaseAdapter<Advertisement> {

	public AppListAdapter(Activity context, ArrayList<Advertisement> datas) {
		super(context, R.layout.priveria_app_list_item, datas);
	}

	@Override
	protected View getView(int position, View v) {
		if (v == null) {
			v = getConvertViewbyId(R.layout.priveria_app_list_item);
			// The holder is kept as the tag so a reused row skips findViewById.
			v.setTag(setUpView(v));
			mViewMap.put(position, v);
		}
		// This runs for new and reused rows alike, so each row shows the item now at its position.
		setViewData(v.getTag(), mDatas.get(position));
		return v;
	}

	@Override
	protected Object setUpView(View v) {
		ViewHolder vm = new ViewHolder();
		vm.mIcon = (ImageView) v.findViewById(R.id.app_icon);
		vm.mName = (TextView) v.findViewById(R.id.app_name);
		vm.mSize = (TextView) v.findViewById(R.id.app_size);
		return vm;
	}

	@Override
	protected void setViewData(Object vm, Object data) {
		ViewHolder viewHolder = (ViewHolder) vm;
		Advertisement ad = (Advertisement) data;
		viewHolder.mName.setText(ad.mResource.name);
		viewHolder.mSize.setText(ad.mResource.size);
		mFinalBitmap.display(viewHolder.mIcon, ad.mResource.logourl);
	}

	/**
	 * Holds the three views of one row.
	 */
	static class ViewHolder {
		ImageView mIcon;
		TextView mName;
		TextView mSize;
	}
}
