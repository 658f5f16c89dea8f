package com.priveria.ui.tools.phoneAccelerate.processManager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.cymevel.entity.RunningAppInfo;

/**
 * 应用信息
 * 原则上要是RunningAppInfo 的子类
 */
public class RunningProcessInfo extends RunningAppInfo {
    /**
     * New entries start selected, so every process is ticked until the user clears it.
     */
    private boolean isSelected;
    public String memoryInfo;
    public int mMemory;

    /**
     * 必要初始化
     * @param aRunningAppInfo 父类对象
     *@param aContext 上下文
     */
    public RunningProcessInfo(RunningAppInfo aRunningAppInfo, Context aContext) {
        appIcon = aRunningAppInfo.getAppIcon();
        appLabel = aRunningAppInfo.getAppLabel();
        pid = aRunningAppInfo.getPid();
        pkgName = aRunningAppInfo.getPkgName();
        processName = aRunningAppInfo.getProcessName();
        isSelected = true;
        mActivityManager = (ActivityManager) aContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Memory is read once at construction; the text does not follow later changes of the
        // process.
        memoryInfo = getMemoryInfo(getMemory(getPid()));
        
    }
    
    private ActivityManager mActivityManager;
    /**
     * Divides the value by 1000, then rounds to one decimal; for example 20480 gives
     * 20480/1000 = 20.48, shown as " 20.5 M".
     */
    public static String getMemoryInfo(int memory) {
        return String.format(" %3.1f M",
                getDecimalPoint(memory * 1.0 / 1000.0, 1));
    }
    private int getMemory(int pid) {
        Debug.MemoryInfo[] memoryInfos = mActivityManager
                .getProcessMemoryInfo(new int[] { pid });
        // Stores the total PSS in mMemory as a side effect as well as returning it.
        return mMemory = memoryInfos[0].getTotalPss();
    }
    
    /**
     * @return 是否选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * @param isSelected the isSelected to set
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    /**
     * 对double类型小数点后面几位进行 舍取
     * @param aOne 数字
     * @param aNumPoint 小数点后的位数
     * @return 舍取后的数字
     */
    public static double getDecimalPoint(double aOne, int aNumPoint) {
        // Rounds to aNumPoint decimals by scaling with 10^aNumPoint; for example 10.24 with 1
        // gives round(102.4) = 102, so 10.2.
        int aOneVaule = 1;
        for (int i = 0; i < aNumPoint; i++) {
            aOneVaule = aOneVaule * 10;
        }
        // The cast to int limits aOne * 10^aNumPoint to the int range.
        int aResult = (int) java.lang.Math.round(aOneVaule * aOne);
        return (double) aResult / aOneVaule;
    }
}
