/*
 * Holds one app's display and update data as public string fields with empty or fixed defaults. It
 * also carries a lazily created Resource and an optional download TaskInfo.
 */
package com.priveria.entity.info;

import android.graphics.drawable.Drawable;

import com.cymevel.downplug.TaskInfo;
import com.priveria.entity.Resource;

public class AppInfo {
	/**
	 * The update flags are string codes, where "0" means yes and "1" means no, so isUpdate and
	 * isIgnore both start as no.
	 */
	public final static String FLAG_IS_UPDATE_YES = "0";
	public final static String FLAG_IS_UPDATE_NO = "1";
	public String appName = "";
	public String packageName = "";
	public String version = "";
	public String updateSize = "";
	public String appSize = "";
	public String appTime = "";
	public String appStars = "0";
	public String isUpdate = FLAG_IS_UPDATE_NO;
	public String isIgnore = FLAG_IS_UPDATE_NO;
	public String newVersion = "";
	public String logourl = "";
	public String itemId = "";
	public int mResourceState = 0;
	public String target = "";
	public long sort_time = 0;
	public long sort_size = 0;
	public boolean isChecked = false;
	public boolean isShow = false;
	public Resource mResource;
	public TaskInfo taskInfo;
	public boolean inSDCard = false;
	public Drawable mIconDrawanle;
	public String mSourceDir = "";

	/**
	 * Creates mResource on the first call and returns that same instance afterwards, so callers
	 * never get null from here.
	 */
	public Resource getResource() {
		if (null == mResource) {
			mResource = new Resource();
		}
		return mResource;
	}
}
