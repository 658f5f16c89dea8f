/*
 * Bounded icon cache. Recent entries are held strongly, while older ones are kept only through
 * soft references that the garbage collector may clear.
 */
package com.priveria.ui.tools.cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public  class DrawableCache {

	private HashMap<String, Drawable> map = null;
	private HashMap<String, SoftReference<Drawable>> softMap = null;
	private int size = 0;
	private ArrayList<String> list = null;//作为队列
	
	public DrawableCache(int size) {
		this.size = size;
		map = new HashMap<String, Drawable>();
		softMap = new HashMap<String, SoftReference<Drawable>>();
		list = new ArrayList<String>();
	}
	public synchronized void put(String id, Drawable drawable){
		
		// Order is recorded once per id, so putting an existing id again replaces its drawable
		// without moving it to the end. With size 15, the sixteenth new id demotes the first one.
		if(!list.contains(id)){
			list.add(id);
			if(list.size() > size){
				String indexValue = list.get(0);
				softMap.put(indexValue, new SoftReference<Drawable>(map.get(indexValue)));
				map.put(indexValue, null);
				list.remove(0);
			}
		}
		map.put(id, drawable);		
	}
	public synchronized Drawable get(String id){
		Drawable d= map.get(id);
		// A demoted id maps to null in the strong map, so its soft copy is checked.
		if(d == null){
			d= getSoftDrawable(id);
		}
		return d;
	}
	private Drawable getSoftDrawable(String id){
		SoftReference<Drawable> soft = softMap.get(id);
		if(soft != null){
			return soft.get();
		}
		return null;
	}
}
