package com.priveria.ui.community.askAndReplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情选择网格：每格显示 "itemImage" 中的表情图片，位置即表情序号
 */
public class FaceAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mDatas;

	public FaceAdapter(Context context, ArrayList<HashMap<String, Object>> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView comes from an earlier call here, so the cast to ImageView holds.
		ImageView v = (ImageView) convertView;
		if (v == null) {
			v = new ImageView(mContext);
			// Each cell is 36 dp square, for example 72 px at density 2.0.
			int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
			v.setLayoutParams(new AbsListView.LayoutParams(size, size));
			v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Each map must hold an Integer drawable id under "itemImage". A missing key fails the
		// unboxing.
		v.setImageResource((Integer) mDatas.get(position).get("itemImage"));
		return v;
	}
}
