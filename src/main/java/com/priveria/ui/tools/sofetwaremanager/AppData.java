package com.priveria.ui.tools.sofetwaremanager;

/**
 * 应用数据
 * 
 */
public class AppData {

	// 可安装的apk个数
	public int mInstallSize = 0;
	// 可升级的个数
	public int mUpgradeSize = 0;

}
