/*
 * Declares five click callbacks for the title bar's left, center and right-side areas, each
 * receiving the clicked view.
 */
package com.priveria.listener;

import android.view.View;

public interface OnTitleClickListener {
	
	public void onLeftTitleClick(View v);
	
	public void onRightTitleClick(View v);
	
	public void onCenterTitleClick(View v);
	
	public void onThirdRightTitleClick(View v);
	
	public void onSedRightTitleClick(View v);

}
