/*
 * Spinner adapter for question types in which row 0 is always a fixed prompt and row n shows tag
 * n-1. A null list yields only the prompt row.
 */
package com.priveria.ui.community.askAndReplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.entity.QsTag;

import java.util.ArrayList;

public class QuestionCommunityAskQsSpinnerAdatper extends BaseAdapter {

	protected LayoutInflater	mInflater;
	protected Context			mContext;

	protected ArrayList<QsTag> mQuestionTags = null;
	/**
	 * Prompt text shown and returned for row 0.
	 */
	protected String qsDegault = "请选择问题类型：";
	public QuestionCommunityAskQsSpinnerAdatper(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public QuestionCommunityAskQsSpinnerAdatper(Context context,ArrayList<QsTag> list){
		mContext = context;
		mQuestionTags = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Example: 3 tags give 4 rows and a null list gives 1.
	 */
	@Override
	public int getCount() {
		// 第一项为默认提示
		return mQuestionTags == null ? 1 : mQuestionTags.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns a String for the prompt row and a QsTag otherwise, so callers must check the
		// type.
		if(position==0||mQuestionTags==null){
			return qsDegault;
		}else{
			return mQuestionTags.get(position-1);
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the raw position, so tag index = id - 1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder aHolder;
		if (convertView == null) {
			aHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.priveria_question_community_ask_qs_spinner_item, null);
			aHolder.mTextView = (TextView) convertView.findViewById(R.id.ask_qs_spinner_item);
			convertView.setTag(aHolder);
		}else {
			aHolder = (ViewHolder) convertView.getTag();
		}
		// Example: position 2 shows the title of tag index 1.
		if(mQuestionTags!=null&&position>0){
			aHolder.mTextView.setText(mQuestionTags.get(position-1).mTitle);
		}else{
			aHolder.mTextView.setText(qsDegault);
		}
		return convertView;
	}

	/**
	 * Holds the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView  mTextView;
	}
}
