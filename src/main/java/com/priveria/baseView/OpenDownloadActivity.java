/*
 * Routes an incoming intent action. For the downloaded action it either opens the single stored
 * download, or broadcasts the action and opens ToolsActivity. For the upgrade action it broadcasts
 * and opens ToolsActivity. It finishes itself in onResume, so all the work happens during
 * onCreate.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priveria.app.AppUtil;
import com.priveria.ui.tools.ToolsActivity;
import com.priveria.util.SoftHandler;

public class OpenDownloadActivity extends Activity {

	protected final static String TAG = "OpenDownloadActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openControl();
		
	}

	private void resumeDownloadCount(){
		Intent i = new Intent("com.rallara.ui.activitys.downloaded");
		sendBroadcast(i);
		startActivity(new Intent(OpenDownloadActivity.this,
				ToolsActivity.class));
	}
	private void resourseUpgrade(){
		Intent i = new Intent("com.rallara.ui.activitys.resourse.upgrade");
		sendBroadcast(i);
		startActivity(new Intent(OpenDownloadActivity.this,
				ToolsActivity.class));
	}
	
	private void openControl(){
		String s = this.getIntent().getAction();
		if("com.rallara.ui.activitys.downloaded".equals(s)||s=="com.rallara.ui.activitys.downloaded"){
			// With exactly one pending message the stored file is opened directly; any other count
			// goes to the tools screen instead.
			if(AppUtil.messageNum == 1)
				openDownload();
			else
				resumeDownloadCount();
		}else if("com.rallara.ui.activitys.resourse.upgrade".equals(s)||s=="com.rallara.ui.activitys.resourse.upgrade"){
			resourseUpgrade();
		}
		
	}
	/**
	 * 打开下载好的应用
	 */
	private void openDownload() {
		try {
			// Resetting the counter first means a repeat launch with the same action goes to the
			// tools screen.
			AppUtil.messageNum = 0;

			// Paths ending in .apk in any letter case go to SoftHandler.install with the stored
			// package name; all others go to SoftHandler.openFile.
			if (AppUtil.filepath.toLowerCase().endsWith(".apk")) {
				SoftHandler.install(OpenDownloadActivity.this,
						AppUtil.packagename, AppUtil.filepath);
			} else {
				SoftHandler.openFile(this, AppUtil.filepath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		finish();
	}
}
