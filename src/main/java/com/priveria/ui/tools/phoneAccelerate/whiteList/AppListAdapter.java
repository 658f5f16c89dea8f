/*
 * Binds installed-app entries to list rows, each showing the icon, name, size and checked state
 * from an AppInfo. getView reuses recycled rows through a ViewHolder kept in the row's tag, and
 * initData fills the holder for one position. Icons come from the shared DrawableStation cache by
 * package name; when none is cached, the row shows the default icon and a download task for that
 * package is queued.
 */
package com.priveria.ui.tools.phoneAccelerate.whiteList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.tools.cache.DownTaskController;
import com.priveria.ui.tools.cache.DrawableStation;

import java.util.ArrayList;

/**
 * 应用列表
 * @ClassName: AppListAdapter 
 */
public class AppListAdapter extends ArrayAdapter<AppInfo>{

	
	private LayoutInflater mInflater = null;
	private ArrayList<AppInfo> mData = null;
	/**
	 * 本地数据模型实例
	 */
	private DrawableStation mDrableStation = null;
	
	public AppListAdapter(Context context,ArrayList<AppInfo> objects) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// superclass row view.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		mDrableStation = DrawableStation.getDataStation();
	}
	
	@Override
	public int getCount() {
		// Counts the same list that was passed to the superclass, treating a null list as empty.
		return mData == null ? 0 : mData.size() ;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder mHolder;
		if(v == null){
			v = mInflater.inflate(R.layout.priveria_practicaltools_process_manager_item, null);
			mHolder = getViewHolder(v) ;
			v.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) v.getTag();
		}
		initData(mHolder, position) ;
		return v ;
	}
	
	protected ViewHolder getViewHolder(View v) {
		ViewHolder aHolder = new ViewHolder() ;
		aHolder.mLinearLayout = (RelativeLayout) v.findViewById(R.id.promanage_pro_lay);
		aHolder.mImageView = (ImageView) v.findViewById(R.id.promanage_pro_icon);
		aHolder.mTextView = (TextView) v.findViewById(R.id.promanage_pro_name);
		aHolder.mCheckView = (CheckBox) v.findViewById(R.id.promanage_pro_select);
		aHolder.mSize = (TextView) v.findViewById(R.id.promanage_pro_size);
		return aHolder ;
	}
	
	public void initData(ViewHolder holder,int position) {
		//本地有用户安装App的图标

		Drawable d = mDrableStation.getDrawable(mData.get(position).packageName);
		if (d == null) { // 无缓存图片，设置为默认的图标
			d = mDrableStation.getDefaultDrawable();

			// Asks DownTaskController to fetch this package's icon; the row keeps the default icon
			// until getDrawable returns one on a later bind.
			DownTaskController.getController().addTask(
					mData.get(position).packageName);
		}
		holder.mImageView.setBackgroundDrawable(d);
		//设置app名称
		holder.mTextView.setText(mData.get(position).appName);
		// Sets the check from the model on every bind, so a recycled row never keeps the previous
		// item's state.
		holder.mCheckView.setChecked(mData.get(position).isChecked); 
		holder.mSize.setText("大小:" + mData.get(position).appSize);
	}

	
	static class ViewHolder {
		RelativeLayout mLinearLayout;
		ImageView mImageView;
		TextView mTextView;
		TextView mSize;
		CheckBox mCheckView;
	}
}
