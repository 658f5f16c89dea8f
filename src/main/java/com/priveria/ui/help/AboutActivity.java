/*
 * Shows the installed app's version on an about screen, with a title bar and a button that opens
 * FeedbackActivity. Everything is wired in onCreate: the layout is inflated first, and then the
 * views are looked up, given listeners and filled in.
 */
package com.priveria.ui.help;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

public class AboutActivity extends BaseActivity{

	private Button mFeedbackBtn;
	private TopTitleView mTopTitleView;
	private TextView mVersion;
	private PackageInfo packInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priveria_about);
		setUpTopView();
		mFeedbackBtn = (Button)findViewById(R.id.about_feedback_btn);
		// The extra's value "feedback" equals FeedbackActivity.WEB_FEEDBACK and is passed under
		// the key "com.priveria.webview.web.type".
		mFeedbackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,FeedbackActivity.class);
				intent.putExtra("com.priveria.webview.web.type", "feedback");
				startActivity(intent);
			}
		});
		
		mVersion = (TextView)findViewById(R.id.about_text2);
		PackageManager packageManager = getPackageManager();
		
		try {
			// Flags 0 ask the package manager for the basic PackageInfo only; versionName is the
			// human-readable version from the manifest, set into the about_text2 view below.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String version = packInfo.versionName;
		mVersion.setText(version);
		// Records user action 3012 through the shared DataEngine instance each time the screen is
		// created.
		DataEngine.getInstance(this).saveUserAction(3012);
	}
	
	protected void setUpTopView() {
		mTopTitleView = (TopTitleView)findViewById(R.id.priveria_top_title);
		// The null check lets a layout without priveria_top_title still load, with no title bar
		// set up.
		if(mTopTitleView!=null){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setCenterText(R.string.priveria_about_title);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}
	
}
