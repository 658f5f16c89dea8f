package com.cymevel.entity;

import android.graphics.drawable.Drawable;

/** A running app: its package, label, icon and the process it runs in. */
public class RunningAppInfo {

	protected Drawable appIcon;
	protected String appLabel;
	/**
	 * The id of the process named by processName.
	 */
	protected int pid;
	protected String pkgName;
	protected String processName;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable aAppIcon) {
		appIcon = aAppIcon;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String aAppLabel) {
		appLabel = aAppLabel;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int aPid) {
		pid = aPid;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String aPkgName) {
		pkgName = aPkgName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String aProcessName) {
		processName = aProcessName;
	}
}
