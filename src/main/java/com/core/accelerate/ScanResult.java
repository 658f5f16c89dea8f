package com.core.accelerate;

import android.content.Context;

import com.priveria.ui.tools.MemoryUtils;
import com.priveria.ui.tools.phoneAccelerate.processManager.RunningProcessInfo;

import java.io.Serializable;

/***
 *保存扫描结果<br>
 *@ClassName            ScanResult
 *
 */
public class ScanResult implements Serializable{

	public int mBootSize = 0;   //开机自启项目个数
	public int mCorpse = 0;     //僵尸进程个数
	
	public int mRomSize = 0;     //系统项访问评分
	
	public int mProSize = 0;     //进程个数
	public long mCacheFile = 0;
	public long mRubishFile = 0;
	public long mLastMem = 0;
	
	/***
	 * 获取整体得分
	 * @return
	 */
	public int getScore(){
		// Starts at 100 and subtracts capped penalties. Boot items cost 1 point per 2, up to 25;
		// corpses cost 1 per 3, up to 35. For example, mBootSize 10 costs 5. The lowest possible
		// score is 15.
		int res = 100;
		res -= Math.min(mBootSize/2, 25);
		res -= Math.min(mCorpse/3, 35);
		if(mProSize > 3){
			res -= 5;
		}
		
		// bytes2Mega divides by 1024 only once, so 30 and 50 are compared against bytes/1024.
		if(bytes2Mega(mLastMem) < 30){
			res -= 10;
		}else if(bytes2Mega(mLastMem) < 50){
			res -= 5;
		}
		
		//有缓存扣5分
		if(bytes2Mega(mCacheFile) > 0){
			res -= 5;
		}
		
		//有垃圾扣5分
		if (bytes2Mega(mRubishFile) > 0){
			res -= 5;
		}
		
		return res;
	}
	
	/****
	 * 获取问题项的个数
	 */
	public int getProblemNum(Context c){
		int num = 0;
		if(mBootSize > 0){ //自启动
			++num;
		}
		if(mCorpse > 0){ //僵尸进程
			++num;
		}
		if(mRomSize > 0){ //系统
			++num;
		}
		
		if(mCacheFile > 0){ //缓存
			++num;
		}
		
		if(mProSize > 0){ //进程
			++num;
		}
		
		if(getAvalibleMemRate(c) < 30){ //内存
			++num;
		}
		
		if(mRubishFile > 0){ //系统垃圾
			++num;
		}
		
		return num;
	}
	
	//可用百分比
	public int getAvalibleMemRate(Context c){
		// Integer arithmetic, so the result is truncated. A zero from getTotalMemory throws
		// ArithmeticException.
		return (int) (100*mLastMem/MemoryUtils.getTotalMemory(c));
	}
	
	/**
	 * 按1024换算
	 * @param bytes
	 * @return
	 */
	public static Double bytes2Mega(long bytes) {
		return bytes*1.0/1024;
	}
	
	public static String bytes2M(int bytes){
		// Halves the value, divides by 1000 and shows one decimal. For example, 3000 gives " 1.5
		// M".
		return String.format(" %3.1f M", RunningProcessInfo.getDecimalPoint((bytes*1.0/2/1000) , 1));
	}
	

}
