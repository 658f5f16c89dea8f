package com.priveria.util.sort;

import com.priveria.ui.tools.phoneAccelerate.deepClean.AppCachePath;

import java.util.Comparator;

/**
 * @Description 按照大小降序排序
 */
public  class  SizeComparator implements Comparator<AppCachePath>{
    /**
     * 实现排序算法
     *
     * @param obj1 比较对象.
     * @param obj2 被比较对象.
     * @return obj1较大时返回负数, 较小时返回正数, 相等时返回0.
     */
    @Override
    public int compare(AppCachePath obj1, AppCachePath obj2) {
        // 按size降序排序
        int flag;
        // calculateSize runs up to twice per comparison, so a costly size is recomputed for each
        // pair.
        if (obj1.calculateSize() > obj2.calculateSize()) {
            flag = -1;
        } else if (obj1.calculateSize() < obj2.calculateSize()) {
            flag = 1;
        } else {
            flag = 0;
        }
        // Larger sizes sort first; equal sizes compare as 0, so a stable sort keeps their order.
        return flag;
    }

}
