/*
 * Mutable counters shared between a scan and the clear that follows it, and passed to
 * onScanReuslt.
 */
package com.priveria.ui.tools.phoneAccelerate.scan;

public class ScanResult {
	public int mTaskNum = 0;
	public long mCacheSize = 0;
	public int clearMemory = 0;
	public long mClearCacheSize = 0;
	public long mRemainCacheSize = 0;
	public long mClearRemainCacheSize = 0;
	public String name = "";
	public float mScanPercent = 0;
}
