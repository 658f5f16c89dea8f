/*
 * Mutable holder for one stored row: item id, package name and version, all null until set;
 * AppUpdateSettingDB.add skips null fields when inserting.
 */
package com.priveria.db;

public class UpdateAppInfo {
	private String mItemId;
	/**应用包名*/
	private String mPkgName;
	/**版本号*/
	private String mVersion;
	public String getmItemId() {
		return mItemId;
	}
	public void setmItemId(String mItemId) {
		this.mItemId = mItemId;
	}
	public String getmPkgName() {
		return mPkgName;
	}
	public void setmPkgName(String mPkgName) {
		this.mPkgName = mPkgName;
	}
	public String getmVersion() {
		return mVersion;
	}
	public void setmVersion(String mVersion) {
		this.mVersion = mVersion;
	}
	

}
