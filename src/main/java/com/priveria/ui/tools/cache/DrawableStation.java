/*
 * Process-wide holder that routes id-to-icon reads and writes to one fifteen-entry DrawableCache
 * and keeps a shared placeholder icon.
 */
package com.priveria.ui.tools.cache;

import android.graphics.drawable.Drawable;

/**
 * 一个中转站，以<url, icon> 作为数据中转
 */

public class DrawableStation {

	private static DrawableStation station = null;
	private DrawableCache imageCacheMap = null;
	private Drawable defaultDrawable = null;
	private static final int CACHE_IMG_SIZE = 15;// 缓存图片的个数
	
	static{
		station = new DrawableStation();
	}
	private DrawableStation(){
		imageCacheMap = new DrawableCache(CACHE_IMG_SIZE);
	}
	
	public static DrawableStation getDataStation(){
		return station;
	}
	
	/**
	 * Keys are the strings DownTask received, either an image URL or a package name.
	 */
	public void setDrawable(String productID, Drawable Drawable){
		imageCacheMap.put(productID, Drawable);
	}
	public Drawable getDrawable(String id){
		return imageCacheMap.get(id);
	}
	
	public Drawable getDefaultDrawable(){
		return defaultDrawable;
	}
	public void setDefaultDrawable(Drawable d){
		// Keeps the first non-null drawable given, and later calls cannot replace it.
		if(defaultDrawable == null){
			defaultDrawable = d;
		}
	}
}
