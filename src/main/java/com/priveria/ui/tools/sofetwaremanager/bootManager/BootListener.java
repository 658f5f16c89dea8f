/*
 * Callback carrying a row's group and child index, plus whether to disable its startup.
 */
package com.priveria.ui.tools.sofetwaremanager.bootManager;

public interface BootListener {
	public void onCallBack(int group,int child,boolean is2Disable);
}
