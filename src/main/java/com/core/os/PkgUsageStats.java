package com.core.os;

/**
 * Usage of one package as kept by the system's usage stats files.
 */
public class PkgUsageStats {
	public String packageName;
	public int launchCount;
	/**
	 * Kept as the stats file gives it, without unit conversion.
	 */
	public long usageTime;

	public PkgUsageStats(String packageName, int launchCount, long usageTime) {
		this.packageName = packageName;
		this.launchCount = launchCount;
		this.usageTime = usageTime;
	}
}
