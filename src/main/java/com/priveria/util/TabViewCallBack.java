/*
 * Shared list of BaseListInterface listeners that forwards a home tab position to one listener,
 * picked according to the list size.
 */
package com.priveria.util;

import com.priveria.baseView.BaseListInterface;

import java.util.ArrayList;

public class TabViewCallBack {
    public ArrayList<BaseListInterface> mCallBacks = new ArrayList<BaseListInterface>();
    private static TabViewCallBack instatnce = null;
    public int aSize;

    private TabViewCallBack() {
    }

    public static TabViewCallBack getInstatnce() {
        if (instatnce == null) {
            instatnce = new TabViewCallBack();
        }
        return instatnce;
    }

    public void setOnTabChangeCallBack(BaseListInterface callBack) {
        mCallBacks.add(callBack);
    }

    /**
     * With exactly two listeners, the one at postion is called; with more, the one at (1+postion)
     * % size, so size 4 and postion 3 calls index 0. With zero or one listener, nothing is called.
     * The listener always receives the original postion.
     */
    public void homeCallBack(int postion) {
        aSize = mCallBacks.size();

        if (aSize == 2) {

            mCallBacks.get(postion).callback(postion);

        } else if (aSize > 2) {

            mCallBacks.get(((1+postion)%aSize)).callback(postion);

        } 
    }

    public void clearListener() {
        mCallBacks.clear();
    }

}
