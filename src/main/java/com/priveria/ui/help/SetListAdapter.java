/*
 * List adapter for settings rows whose titles and descriptions come from the set_array and
 * set_array_texts resources. Rows 0 to 3 are each paired with a boolean loaded from the same
 * preference file the settings screen uses. Tapping a row flips its checkbox and the matching
 * public field in memory; nothing reaches the preferences until a caller runs saveData, which
 * writes the flags and the hour and minute back. Turning on the timed-clean row also asks the host
 * activity to show dialog 1.
 */
package com.priveria.ui.help;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.util.PreferencesUtil;

public class SetListAdapter extends BaseAdapter{
	private Activity mContext;
	private String[] phone_tools;
	private String[] phone_tools_text;
	/**
	 * Hour and minute shown on row 1 as HH:MM; they are public, so other code can change the time
	 * displayed, and saveData writes them back under their keys.
	 */
	public int mHour;
	public int mMin;
	/**
	 * In-memory copies of the row flags: mYaoYao is row 0, mTime row 1, mNotice row 2, mShowHidden
	 * row 3.
	 */
	public boolean mTime,mYaoYao,mNotice,mShowHidden;
    private PreferencesUtil mPrefUtil;
	
	public SetListAdapter(Activity context){
		this.mContext = context;
		mPrefUtil = new PreferencesUtil(context,"priveria_sharedpreferences_setting");
		mHour = mPrefUtil.getInt("com.priveria.set.time.hour");
		mMin = mPrefUtil.getInt("com.priveria.set.min");
		mTime = mPrefUtil.getBoolean("com.priveria.set.tim.clear");
		mYaoYao = mPrefUtil.getBoolean("com.priveria.set.yaoyiyao");
		mNotice = mPrefUtil.getBoolean("com.priveria.set.notice");
		mShowHidden = mPrefUtil.getBoolean("com.priveria.set.file.manager.hidden");
		phone_tools = context.getResources().getStringArray(R.array.set_array);
		phone_tools_text = context.getResources().getStringArray(R.array.set_array_texts);
	}

	@Override
	public int getCount() {
		// Row count follows the title array; any row past index 3 gets only a title from setData.
		return phone_tools.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
        // Holder pattern: a fresh row is inflated and its holder stored as the tag, while a
        // recycled row reuses the holder already in its tag.
        if(convertView == null){
        	convertView = View.inflate(mContext, R.layout.set_tablerow, null);
        	mViewHolder = getViewHolder(convertView);
        	convertView.setTag(mViewHolder);
        } else {
        	mViewHolder = (ViewHolder) convertView.getTag();
        }
        
        setData(mViewHolder,position,convertView);
		return convertView;
	}
	
	private ViewHolder getViewHolder(View v){
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.topView = (TextView) v.findViewById(R.id.top_view);
		mViewHolder.bottomView = (TextView) v.findViewById(R.id.bottom_view);
		mViewHolder.mSelect = (CheckBox) v.findViewById(R.id.check_icon);
		
		return mViewHolder;
	}
	
    private void setData(final ViewHolder mViewHolder,final int position,View convertView){	
		mViewHolder.topView.setText(phone_tools[position]);
		// The checkbox itself ignores taps, so the row click handled in itemClick is the only way
		// to toggle it.
		mViewHolder.mSelect.setClickable(false);
		if(position == 0 ){
			mViewHolder.bottomView.setText(phone_tools_text[position]);
			mViewHolder.mSelect.setChecked(mYaoYao);
		} else if(position == 1 ){
			// Example: mHour 8 and mMin 5 give "08:05" followed by the row's description text.
			mViewHolder.bottomView.setText(addZero(mHour) + ":" + addZero(mMin) + phone_tools_text[position]);
			mViewHolder.mSelect.setChecked(mTime);
		}else if(position == 2 ){
			mViewHolder.bottomView.setText(phone_tools_text[position]);
			mViewHolder.mSelect.setChecked(mNotice);
		}else if(position == 3 ){
			mViewHolder.bottomView.setText(phone_tools_text[position]);
			mViewHolder.mSelect.setChecked(mShowHidden);
		}
		// A new listener is set on each bind so that a recycled row view toggles the position it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClick(mViewHolder,position);
			}
		});
	}
	
	/**
	 * 点击条目事件
	 * @param holder
	 * @param pos
	 */
	private void itemClick(ViewHolder holder,int pos){
		switch (pos) {
		case 0:
			if(holder.mSelect.isChecked()){
				holder.mSelect.setChecked(false);
				mYaoYao = false;
			} else {
				holder.mSelect.setChecked(true);
				mYaoYao = true;
			}
			break;
		case 1:
			if(holder.mSelect.isChecked()){
				holder.mSelect.setChecked(false);
				mTime = false;
			} else {
				holder.mSelect.setChecked(true);
				// Only turning the timer on opens dialog 1 on the host activity; turning it off
				// just clears the flag.
				mContext.showDialog(1);
				mTime = true;
			}
			break;
		case 2:
			if(holder.mSelect.isChecked()){
				holder.mSelect.setChecked(false);
				mNotice = false;
			} else {
				holder.mSelect.setChecked(true);
				mNotice = true;
			}
			break;
		case 3:
			if(holder.mSelect.isChecked()){
				holder.mSelect.setChecked(false);
				mShowHidden = false;
			} else {
				holder.mSelect.setChecked(true);
				mShowHidden = true;
			}
			break;
		default:
			break;
		}
	}
	
	private static class ViewHolder{
		TextView topView;
		TextView bottomView;
		CheckBox mSelect;
	}
	
	/**
	 * 将设置数据保存到SharedPreference中
	 */
	public void saveData(){
		// Must be called to keep any change, since itemClick updates only the fields and the
		// checkboxes.
		mPrefUtil.putInt("com.priveria.set.time.hour", mHour);
		mPrefUtil.putInt("com.priveria.set.min", mMin);
		mPrefUtil.putBoolean("com.priveria.set.tim.clear", mTime);
		mPrefUtil.putBoolean("com.priveria.set.yaoyiyao", mYaoYao);
		mPrefUtil.putBoolean("com.priveria.set.notice", mNotice);
		mPrefUtil.putBoolean("com.priveria.set.file.manager.hidden", mShowHidden);
	}
	
	/**
	 * 时间小于10的，前面加0.
	 * @param time
	 * @return
	 */
	private String addZero(int time) {
		String num = "" + time;
		// Pads only one-character results: 7 becomes "07", while 12 stays "12".
		if (num.length() == 1) {
			num = "0" + num;
		}
		return num;
	}
	
}
