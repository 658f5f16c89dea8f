/*
 * A serializable Resource that adds the name, version, package name, suffix, MD5 string and
 * checked flag of a scanned item.
 */
package com.priveria.util;

import com.priveria.entity.Resource;

/**
 * 扫描类
 */
public class InstalledResource extends Resource{

	/**
	 * Fixed so that serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 扫描AoReceiver名称
	 */
	public String name;
	/** 
	 * 版本
	 */
	public String version;
	/**
	 * 扫描AoReceiver路径包含文件
	 */
	public String packageName;
	/**
	 * ao尾缀
	 */
	public String suffix;
	/**
	 * 是否选中ao
	 */
	public boolean isChecked = true;
	/**
	 *  获取pg文件MD5字符串
	 */
	public String mPgMd5 = "";
	
}
