/*
 * Groups BootApkInfo entries under an allow or deny type and labels the group with its size.
 */
package com.core.accelerate.bootManager;

import java.util.ArrayList;

public class BootList {
	
	public static class BootType{
		public static final int TYPE_ENABLE = 0x01;
		public static final int TYPE_DISABLE = 0x02;
	}
	
	public int type;
	public ArrayList<BootApkInfo> mDatas = new ArrayList<BootApkInfo>();
	
	/**
	 * For a type other than the two constants, the name is just the count.
	 */
	public String getName(){
		StringBuffer sb = new StringBuffer();
		sb.append(mDatas.size());
		switch (type) {
		case BootType.TYPE_ENABLE:
			sb.append("个允许自启动");
			break;

		case BootType.TYPE_DISABLE:
			sb.append("个禁止自启动");
			break;
		}
		return sb.toString();
	}
	
	public boolean isAllowBoot(){
		return type == BootType.TYPE_ENABLE;
	}
	
	public void create(BootApkInfo aBootApk){
		mDatas.add(aBootApk);
	}
	
}
