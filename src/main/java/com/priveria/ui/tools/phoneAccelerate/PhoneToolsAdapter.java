/*
 * List adapter that shows phone-tool rows, each with an icon, a title from a string array and a
 * status line built from a ScanResult. getView inflates a row or reuses one, then setData fills
 * it. The status line is an HTML fragment chosen by position (0 memory, 1 cache, 2 leftover files)
 * and rendered with Html.fromHtml. Red marks amounts still found and green marks amounts already
 * cleared. The ScanResult is fixed at construction, and while it is null every row shows a default
 * status.
 */
package com.priveria.ui.tools.phoneAccelerate;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanHandler;
import com.priveria.ui.tools.phoneAccelerate.scan.ScanResult;

public class PhoneToolsAdapter extends BaseAdapter {
	private Context mContext;
	private String[] phone_tools;
	protected String[] phone_tools_text;
	/**
	 * Icons are indexed by row position, so a row number must stay below three; rows 0, 1 and 2
	 * pair with the memory, cache and leftover-file texts in setData.
	 */
	private int[] tools_icon = { R.drawable.wjbd_icon_my_phone, R.drawable.wjbd_icon_clear, R.drawable.wjbd_icon_file };
	ScanResult mScanResult ;

	public PhoneToolsAdapter(Context context, ScanResult aScanResult) {
		mContext = context;
		mScanResult = aScanResult;
		phone_tools = context.getResources().getStringArray(
				R.array.phone_tools);
		phone_tools_text = context.getResources().getStringArray(
				R.array.phone_tools_text);

	}

	@Override
	public int getCount() {
		// Gives one row fewer than the phone_tools array holds, so its last entry gets no row;
		// four entries, for example, give rows 0 to 2.
		return phone_tools.length -1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A row is inflated only when there is no view to reuse, and its holder is stored as the
		// tag so that later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.tablerow, null);
			mViewHolder = getViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs for both new and reused rows, so every field a row shows must be set here or it
		// keeps the content of the row it last held.
		setData(mViewHolder, position);

		return convertView;
	}

	private static class ViewHolder {
		TextView topView;
		TextView bottomView;
		ImageView icon;
		ImageView mSelect;
	}

	private ViewHolder getViewHolder(View v) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.icon = (ImageView) v.findViewById(R.id.row_image);
		mViewHolder.topView = (TextView) v.findViewById(R.id.top_view);
		mViewHolder.bottomView = (TextView) v.findViewById(R.id.bottom_view);
		mViewHolder.mSelect = (ImageView)v.findViewById(R.id.multiselect_icon);
		return mViewHolder;
	}

	private void setData(ViewHolder mViewHolder, int position) {
		mViewHolder.icon.setImageResource(tools_icon[position]);
		mViewHolder.topView.setText(phone_tools[position]);
		
		// While there is no scan result, each row shows the same default status instead of its own
		// figure.
		if(mScanResult == null){
			mViewHolder.bottomView.setText(R.string.priveria_speed_title_big_normal);
		}else{
			switch(position){
			case 0:
				mViewHolder.bottomView.setText(Html.fromHtml(getMemoryInfo()));
				break;
			case 1:
				mViewHolder.bottomView.setText(Html.fromHtml(getCacheSizeInfo()));
				break;
			case 2:
				mViewHolder.bottomView.setText(Html.fromHtml(getRemainSizeInfo()));
				break;
			}
		}
		mViewHolder.mSelect.setVisibility(View.VISIBLE);
		mViewHolder.mSelect.setImageResource(R.drawable.priveria_list_arrow_right);
	}
	
	private String getMemoryInfo(){
		StringBuffer sb = new StringBuffer();
		// A positive clearMemory means memory was already freed, and it is shown in green after a
		// label; otherwise the red figure is the task count.
		if(mScanResult.clearMemory > 0 ){
			sb.append(mContext.getString(R.string.priveria_speed_clear_task_size_text));
			sb.append("<font color='green'>");
			sb.append(RunningProcessInfo.getMemoryInfo(mScanResult.clearMemory));
			sb.append("</font>");
		}else {
			sb.append("<font color='red'>");
			sb.append(mScanResult.mTaskNum);
			sb.append("</font>");
			sb.append(mContext.getString(R.string.priveria_speed_clear_task_text));
		}
		return sb.toString();
	}
	
	private String getCacheSizeInfo(){
		StringBuffer sb = new StringBuffer();
		// Pending cache is checked before cleared cache: with mCacheSize 0 and mClearCacheSize
		// 2048, the second branch shows the formatted 2048 bytes in green.
		if(mScanResult.mCacheSize > 0){
			sb.append("<font color='red'>");
			sb.append(ScanHandler.formateFileSize(mScanResult.mCacheSize, mContext));
			sb.append("</font>");
			sb.append(mContext.getString(R.string.priveria_speed_clear_cache_text));
		}else if(mScanResult.mClearCacheSize > 0){
			sb.append(mContext.getString(R.string.priveria_speed_clear_cache_size_text));
			sb.append("<font color='green'>");
			sb.append(ScanHandler.formateFileSize(mScanResult.mClearCacheSize, mContext));
			sb.append("</font>");
		}else{
			sb.append(mContext.getString(R.string.priveria_speed_clear_cache_no_text));
		}
		return sb.toString();
	}
	
	private String getRemainSizeInfo(){
		StringBuffer sb = new StringBuffer();
		// Uses the same order as the cache text: leftover files still present in red, then the
		// amount already cleared in green, then the empty message.
		if(mScanResult.mRemainCacheSize > 0){
			sb.append("<font color='red'>");
			sb.append(ScanHandler.formateFileSize(mScanResult.mRemainCacheSize, mContext));
			sb.append("</font>");
			sb.append(mContext.getString(R.string.priveria_speed_clear_remain_cache_text));
		}else if(mScanResult.mClearRemainCacheSize > 0){
			sb.append("清理残留文件");
			sb.append("<font color='green'>");
			sb.append(ScanHandler.formateFileSize(mScanResult.mClearRemainCacheSize, mContext));
			sb.append("</font>");
		}else {
			sb.append(mContext.getString(R.string.priveria_speed_clear_remain_cache_no_text));
		}
		return sb.toString();
	}
}
