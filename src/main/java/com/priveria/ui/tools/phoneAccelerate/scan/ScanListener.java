/*
 * Callbacks through which a scan or clear reports progress and completion.
 */
package com.priveria.ui.tools.phoneAccelerate.scan;

public interface ScanListener {

	void onScanReuslt(ScanResult aScanResult);
	void onClearing(String aResult);
	void onScanOver();
	void onClearOver();

}
