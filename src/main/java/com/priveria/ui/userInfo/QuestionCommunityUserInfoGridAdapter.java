/*
 * Adapts a list of string maps to grid cells that show a number and a name read under KEY_NUM and
 * KEY_NAME, plus a cell background and a notice badge. The caller supplies the maps, as the
 * profile activity does in setMyQsData. getView inflates or reuses a cell, keeps its text views in
 * a Holder and passes the map at that position to setData inside a try block. The constructor that
 * takes a uuid makes it non-null, which turns off the badge handling in setData.
 */
package com.priveria.ui.userInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionCommunityUserInfoGridAdapter extends BaseAdapter {

	/**
	 * Map keys shared with the code that builds cell data; KEY_BG is read as a drawable id in
	 * decimal text, and KEY_NOTICE as a count in text.
	 */
	public static final String KEY_NUM = "num";

	public static final String KEY_NAME = "name";

	public static final String KEY_NOTICE = "notice";

	public static final String KEY_BG = "bg";

	private String mUuid = null;
	protected Context mContext;
	private ArrayList<HashMap<String, String>> mData;
	private LayoutInflater mLayoutInflater;

	public QuestionCommunityUserInfoGridAdapter(Context _context,
			ArrayList<HashMap<String, String>> _data) {
		mContext = _context;
		mData = _data;
		mLayoutInflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public QuestionCommunityUserInfoGridAdapter(Context _context,
			ArrayList<HashMap<String, String>> _data, String uuid) {
		mContext = _context;
		mData = _data;
		mUuid = uuid;
		mLayoutInflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the map at that position, or the Integer 0 when there is no data.
		return mData == null ? 0 : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder = null;
		if (convertView == null) {
			_Holder = new Holder();
			convertView = mLayoutInflater.inflate(
					R.layout.priveria_question_community_gridview_item,
					null);

			_Holder.mTextViewNum = (TextView) convertView
					.findViewById(R.id.data);

			_Holder.mTextViewName = (TextView) convertView
					.findViewById(R.id.data_name);
			
			_Holder.mTipView =  (TextView)convertView.findViewById(R.id.notice_num);

			convertView.setTag(_Holder);

		} else {
			_Holder = (Holder) convertView.getTag();
		}
		// Any exception during binding is printed and swallowed, so a bad map leaves only that
		// cell partly filled and the grid keeps drawing.
		try {

			setData(_Holder, mData.get(position), position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void setData(Holder _Holder, HashMap<String, String> _data, int _pos) {
		_Holder.mTextViewName.setText(_data.get(QuestionCommunityUserInfoGridAdapter.KEY_NAME));
		_Holder.mTextViewNum.setText(_data.get(QuestionCommunityUserInfoGridAdapter.KEY_NUM));
		// The background id is parsed from text, so a missing or non-numeric KEY_BG throws at this
		// point, which ends this binding; getView catches the exception.
		_Holder.mLinearLayout.setBackgroundResource(Integer.parseInt(_data
				.get(QuestionCommunityUserInfoGridAdapter.KEY_BG)));
		String followNum = _data.get(QuestionCommunityUserInfoGridAdapter.KEY_NOTICE);
		// The badge is handled only when mUuid is null and a notice value exists; otherwise its
		// visibility is left as the layout or the previous binding set it.
		if (mUuid == null && followNum != null) {
			if(!"0".equals(followNum)){
				_Holder.mTipView.setVisibility(View.VISIBLE);
				// Counts longer than two characters collapse to "n": "7" and "42" show as they
				// are, "150" shows n, and "0" hides the badge.
				if (followNum.length() > 2) {
					_Holder.mTipView.setText("n");
				} else {
					_Holder.mTipView.setText(followNum);
				}
			} else {
				_Holder.mTipView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Non-static inner holder stored as each cell's tag.
	 */
	class Holder {
		RelativeLayout mLinearLayout;
		TextView mTextViewNum;
		TextView mTextViewName;
		TextView mTipView;
	}

}
