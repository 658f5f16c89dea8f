/*
 * Binds article entries to list rows using a view holder kept as the row tag. A row layout is
 * inflated and its widgets found only when no recycled view is given. Each bind then fills the
 * description, source, time, title and logo image.
 */
package com.priveria.ui.information;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.message.Info;
import com.priveria.ui.baseActivity.BaseAdapter;

import java.util.ArrayList;

public class InformationListAdapter extends BaseAdapter<Info>{
	
	public InformationListAdapter(Context context, int textViewResourceId,
			ArrayList<Info> mDatas) {
		super(context, textViewResourceId, mDatas);
	}
	
	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mDes = (TextView) aView.findViewById(R.id.information_des);
		aViewHolder.mSource = (TextView) aView.findViewById(R.id.source);
		aViewHolder.mTime = (TextView) aView.findViewById(R.id.time);
		aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.information_icon);
		aViewHolder.mTitle = (TextView) aView.findViewById(R.id.information_title);
		return aViewHolder;
	}
	
	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder; 
		Info aInfo = (Info)data;
		aViewHolder.mDes.setText(aInfo.brief);
		// The source is shown after a fixed label prefix.
		aViewHolder.mSource.setText("来自:" + aInfo.source);
		aViewHolder.mTime.setText(aInfo.lastShowUpdate);
		aViewHolder.mTitle.setText(aInfo.title);
		// Loads the logo into the icon through the base class's image loader.
		mFinalBitmap.display(aViewHolder.mIcon, aInfo.logo);
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.wjbd_information_item_layout);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
			// Only freshly inflated rows are recorded in mViewMap, keyed by the position they were
			// first built for; recycled rows keep their old key.
			mViewMap.put(position, convertView);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(aViewHolder,mDatas.get(position));
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView mIcon;
		public TextView mTitle,mSource,mTime,mDes;
	}
	
}
