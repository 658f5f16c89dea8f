package com.priveria.entity;

import android.graphics.drawable.Drawable;

import com.cymevel.downplug.TaskInfo;

/**
 * 下载任务实体
 * 
 */
public class ShowDownTaskInfo {
	/** 该任务是否显示 */
	public boolean isShow = false;
	/** 下载任务实体 */
	public TaskInfo mDownTaskInfo;
	/** 对应图片标示 */
	public Drawable mDrawable;
	/** 状态码 */
	public int mState;
	/** 是否加载图片 */
	public boolean isLoadImage = false;
	
}
