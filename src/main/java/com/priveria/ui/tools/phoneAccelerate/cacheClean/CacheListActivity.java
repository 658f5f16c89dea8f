/*
 * Activity that only sets the cache-clean list layout and then calls init(), whose body is empty
 * here, as is setUpView.
 */
package com.priveria.ui.tools.phoneAccelerate.cacheClean;

import android.os.Bundle;

import com.rallara.super360.R;
import com.priveria.ui.baseActivity.BaseActivity;

public class CacheListActivity extends BaseActivity {
	@Override
	public void init() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_practicaltools_cacheclean_app_lst_view);
		init();
	}

	@Override
	public void setUpView() {
		
	}
}
