/*
 * Adapts a list of Advertisement items to rows showing each resource's icon, name and size.
 * getView inflates a row only when no view is offered for reuse, caching its three child views in
 * a ViewHolder stored as the view's tag, and asks FinalBitmap to load the icon from logourl.
 */
package com.priveria.ui.softSuggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.priveria.entity.Advertisement;

import java.util.ArrayList;

public class TopicsOldAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * Held by reference, not copied: changes the caller makes to the list appear after
	 * notifyDataSetChanged. A null list counts as empty in getCount.
	 */
	protected ArrayList<Advertisement> mResources;
	private FinalBitmap mFinalBitmap;
	
	class ViewHolder {
		ImageView topic_icon;
		TextView topic_name;
		TextView topic_size;
	}

	public TopicsOldAdapter(Context c, ArrayList<Advertisement> objects) {
		mContext = c;
		mFinalBitmap = FinalBitmap.create(c);
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mResources = objects;
	}

	@Override
	public int getCount() {
		return mResources != null ? mResources.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mResources != null ? mResources.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.wjbd_topics_old_item_layout, null);
			holder.topic_icon = (ImageView) convertView
					.findViewById(R.id.topic_icon);
			holder.topic_name = (TextView) convertView
					.findViewById(R.id.topic_name);
			holder.topic_size = (TextView) convertView
					.findViewById(R.id.topic_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind sets all three views, so a reused row never shows the previous item's data.
		mFinalBitmap.display(holder.topic_icon,
				mResources.get(position).mResource.logourl);
		holder.topic_name.setText(mResources.get(position).mResource.name);
		holder.topic_size.setText(mResources.get(position).mResource.size);

		return convertView;
	}

}
