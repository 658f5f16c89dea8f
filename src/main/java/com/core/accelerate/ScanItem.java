/*
 * Holds a scan entry's label and status: status 1 or 2 makes it visible, and 2 marks it finished.
 */
package com.core.accelerate;

/***
 *体检式加速的结果<br>
 *@ClassName            ScanItem
 *
 */
public class ScanItem {
	
	/**每个扫描项目的显示名称*/
	public String name = "";
	
	//当前状态,status,0/1/2 0:未开始，1：扫描中，2：扫描结束
	public int status;
	
	public boolean isShow(){
		return status == 1 || 2 == status;
	}

	public boolean isOver(){
		return status == 2;
	}
	
}
