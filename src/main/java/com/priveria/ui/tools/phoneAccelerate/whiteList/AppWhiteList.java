/*
 * Read-only view of the saved white list of package names, from the same preferences file and key
 * that WhiteListActivity writes. The list is read once in the constructor, and both queries treat
 * a missing list as empty.
 */
package com.priveria.ui.tools.phoneAccelerate.whiteList;

import android.content.Context;

import com.priveria.util.PreferencesUtil;

import java.util.ArrayList;

public class AppWhiteList {
	protected Context mContext ;
    protected PreferencesUtil mPrefUtil ;
	protected ArrayList<String> mWhiteList ;
	
	public AppWhiteList(Context c) {
		mContext = c ;
		mPrefUtil = new PreferencesUtil(c,"priveria_sharedpreferences_white_list") ;
		mWhiteList = mPrefUtil.getStringList("com.priveria.white.list") ;
	}
	
	public int getSize() {
		return mWhiteList == null ? 0 : mWhiteList.size() ;
	}
	
	public boolean isInWhiteList(String pkgName) {
		return mWhiteList != null && mWhiteList.contains(pkgName);
	}

}
