/*
 * App list screen that registers itself with ViewCallBack under the key "soft"; the home pause
 * callback does nothing and the home destroy callback calls destroyVm.
 */
package com.priveria.ui.softSuggest;

import android.os.Bundle;

import com.priveria.util.ViewCallBack;

/**
 * app列表页
 * 
 */
public class SoftSuggestActivity extends BaseSuggestActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewCallBack.getInstatnce().setHomeCallBack(this, "soft");
    }

    @Override
    public void homePause() {

    }

    @Override
    public void homeDestory() {
        destroyVm();
    }

}
