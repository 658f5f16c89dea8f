/*
 * List adapter for topic items, extending AppSuggestAdapter. getView inflates
 * priveria_topic_detail_item or reuses a recycled row, getViewHolder finds its widgets, and
 * bindView lets the base bind the common fields before adding the topic title, update time and
 * picture. The first three constructors also record the activity, inflater, FinalBitmap loader,
 * items and download service, plus the detail and download flags where given.
 */
package com.priveria.ui.softSuggest;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.cymevel.downplug.DownloadService;
import com.priveria.baseView.down.DownView;
import com.priveria.entity.Advertisement;

import java.util.ArrayList;

/**
 * 简单app列表适配器
 * 
 */
public class TopicSuggestAdapter extends AppSuggestAdapter {
	
	public TopicSuggestAdapter(Activity ac, int resource,
			ArrayList<Advertisement> objects,DownloadService mDownloadService) {
		super(ac, resource, objects,mDownloadService);
		mActivity = ac;
		mFinalBitmap = FinalBitmap.create(mActivity);
		mInflater = (LayoutInflater) ac
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setObjects(objects);
		this.mDownloadService = mDownloadService;
	}
	public TopicSuggestAdapter(Activity ac, int resource,
			ArrayList<Advertisement> objects,DownloadService mDownloadService,boolean isShowDetail) {
		super(ac, resource, objects,mDownloadService,isShowDetail);
		mActivity = ac;
		mFinalBitmap = FinalBitmap.create(mActivity);
		mInflater = (LayoutInflater) ac
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setObjects(objects);
		this.mDownloadService = mDownloadService;
		isShowDetailMsg = isShowDetail;
	}
	public TopicSuggestAdapter(Activity ac, int resource,
			ArrayList<Advertisement> objects,DownloadService mDownloadService,boolean isShowDetail,boolean isDown) {
		super(ac, resource, objects,mDownloadService,isShowDetail,isDown);
		mActivity = ac;
		mFinalBitmap = FinalBitmap.create(mActivity);
		mInflater = (LayoutInflater) ac
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setObjects(objects);
		this.mDownloadService = mDownloadService;
		isShowDetailMsg = isShowDetail;
		isSupportDownLoad = isDown;
	}
	/**
	 * Leaves all setup to the base constructor.
	 */
	public TopicSuggestAdapter(Activity ac, int resource,
			ArrayList<Advertisement> objects) {
		super(ac, resource, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered; the holder is stored in the tag
		// so that reuse skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (View) mInflater.inflate(R.layout.priveria_topic_detail_item, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}
	/**
	 * Builds the holder for a topic row, adding the title and picture views and a DownView that
	 * wraps the row.
	 */
	@Override
	protected ViewHolder getViewHolder(View convertView) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.detail_icon = (ImageView) convertView
				.findViewById(R.id.detail_icon);
		mHolder.detail_name = (TextView) convertView
				.findViewById(R.id.detail_name);
		mHolder.detail_size = (TextView) convertView
				.findViewById(R.id.detail_size);
		mHolder.detail_msg = (TextView) convertView
				.findViewById(R.id.detail_msg);
		mHolder.mDownView = new DownView(convertView);
		mHolder.detail_title = (TextView) convertView
				.findViewById(R.id.detail_title);
		mHolder.detail_img = (ImageView) convertView
				.findViewById(R.id.detail_img);
		return mHolder;
	}
	/**
	 * The base bind runs first, so these topic fields are set last: brief as the title, updateTime
	 * as the message, and recommendpicurl loaded into detail_img through FinalBitmap.
	 */
	@Override
	public void bindView(int position, ViewHolder mHolder) {
		Advertisement _AD = (Advertisement) getItem(position);
			super.bindView(position, mHolder);
		mHolder.detail_title.setText(_AD.mResource.brief);
		mHolder.detail_msg.setText(_AD.updateTime);
		mFinalBitmap.display(mHolder.detail_img, _AD.mResource.recommendpicurl);
	}
	

}
