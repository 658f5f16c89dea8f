/*
 * Game suggestions tab: registers with ViewCallBack under "game" and releases the bitmap loader
 * when the home callback reports destruction.
 */
package com.priveria.ui.softSuggest;

import android.os.Bundle;

import com.priveria.util.ViewCallBack;

public class GameSuggestActivity extends BaseSuggestActivity {
	
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		ViewCallBack.getInstatnce().setHomeCallBack(this, "game");
	}
	
	@Override
	public void homePause() {
		
	}
	@Override
	public void homeDestory() {
	    destroyVm();
	}

}
