/*
 * Base list adapter that caches its row views in mViewMap by position and reads its data from the
 * list passed in. Subclasses build rows in getView(position, convertView) and fill them through
 * setUpView and setViewData. onDestoryVm releases the cached views, the data and the bitmap
 * loader.
 */
package com.priveria.ui.baseActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.core.bitmap.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseAdapter<T> extends ArrayAdapter<T> {
	protected LayoutInflater mFlater ;
	protected HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();
	protected  Context mContext;
	protected ArrayList<T> mDatas = new ArrayList<T>();
	protected FinalBitmap mFinalBitmap ;

	public BaseAdapter(Context context, int resource, ArrayList<T> aDatas) {
		super(context, resource);
		mDatas = aDatas;
		mContext = context;
		mFlater =  LayoutInflater.from(context);
		mFinalBitmap =  FinalBitmap.create(context);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view from the list is replaced by the view cached for this position, or
		// null if there is none. Nothing here writes to mViewMap, so subclasses must fill it.
		convertView = mViewMap.get(position);
		return getView(position, convertView);
	}
	protected abstract View getView(int position, View convertView) ;
	
	protected abstract Object setUpView (View convertView) ;
	
	protected abstract void setViewData (Object aObject, Object aData) ;
	
	protected  View getConvertViewbyId (int id) {
		return mFlater.inflate(id, null);
	}
	
	@Override
	public int getCount() {
		// The count comes from mDatas, not from ArrayAdapter's own storage, and a null list gives
		// 0.
		return mDatas ==null ? 0  : mDatas.size();
	}
	protected void onDestoryVm () {
		mViewMap.clear();
		// mDatas is the same list the caller passed in, so clearing it also empties the caller's
		// list.
		mDatas.clear();
		mFinalBitmap.onDestroy();
	}
}
