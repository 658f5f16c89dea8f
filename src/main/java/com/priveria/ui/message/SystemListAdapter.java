/*
 * Adapter that binds each SystemInfo's brief text and update time, both rendered as HTML, into
 * recycled list rows. getView inflates a row only when no recycled view is given, builds its
 * holder through setUpView, and fills it through setViewData.
 */
package com.priveria.ui.message;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.message.SystemInfo;
import com.priveria.ui.baseActivity.BaseAdapter;

import java.util.ArrayList;

/**
 * 系统消息列表页适配器
 */
public class SystemListAdapter extends BaseAdapter<SystemInfo> {

	/**
	 * Caches the two TextViews of a row so findViewById runs once per inflated row.
	 */
	public static class ViewHolder {
		TextView mSysMsgContent;
		TextView mTime;
	}
	
	public SystemListAdapter(Context context, int textViewResourceId,
			ArrayList<SystemInfo> aDatas) {
		super(context, textViewResourceId, aDatas);
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder mHolder = new ViewHolder();        
		mHolder.mSysMsgContent = (TextView) aView.findViewById(R.id.msg_content);
		mHolder.mTime = (TextView) aView.findViewById(R.id.time);
		return mHolder;
	}

	@Override
	protected void setViewData(Object obj1, Object obj2) {
		ViewHolder aHolder = (ViewHolder) obj1;
		SystemInfo aSystemInfo = (SystemInfo) obj2;
		// Both fields go through Html.fromHtml, so markup in the server text is rendered rather
		// than shown literally.
		aHolder.mSysMsgContent.setText(Html.fromHtml(aSystemInfo.brief));
		aHolder.mTime.setText(Html.fromHtml(aSystemInfo.lastShowUpdate));
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.wjbd_sys_list_item_layout);
			mHolder= (ViewHolder) setUpView(convertView);
			convertView.setTag(mHolder);
			// Each newly inflated row is also recorded in mViewMap under the position it was first
			// built for; recycled rows are not re-recorded.
			mViewMap.put(position, convertView);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows reach here too, so every field is overwritten on each call.
		setViewData(mHolder, mDatas.get(position));
		return convertView;
	}
}
