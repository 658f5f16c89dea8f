/*
 * Screen that shows a web page in a WebView. It takes the address from an intent extra, or uses a
 * fixed scoring-rules address when the type extra is "explain". onCreate reads the extras and then
 * calls init, which sets up the title bar and loads the page; both steps run only when mIntent is
 * non-null.
 */
package com.priveria.ui.help;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rallara.super360.R;
import com.renvatec.engine.util.ServiceInfo;
import com.cymevel.entity.RunningAppInfo;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;

/**
 * 用于加载远程网页信息
 * 
 */
public class WebViewActivity extends BaseActivity {
	protected String uid = "";
	protected String mUrl;
	protected WebView mWebView;
	protected ServiceInfo mServiceInfo;
	protected String mResType = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_webview);
		mServiceInfo = new ServiceInfo(this);
		uid = mServiceInfo.uid;
		// Without an intent nothing is read and init never runs, so the WebView is never loaded.
		if (mIntent != null) {
			mUrl = mIntent.getStringExtra(
					"com.priveria.webview.webview.url");
			mResType = mIntent.getStringExtra("com.priveria.webview.web.type");
			// The explain type replaces any URL extra, and setUpTopView checks the same value to
			// switch the title.
			if (mResType != null && mResType.equals("explain"))// 评分规则
			{
				mUrl = "http://wap.vendor.example/wap/androidgrade/index.jsp";
			}
			new RunningAppInfo();
			init();
		}
	}

	@Override
	public void init() {
		setUpTopView();
		loadData();
	}

	/**
	 * 设置Top标题
	 * 
	 */
	public void setUpTopView() {
		mTopTitleView = (TopTitleView) findViewById(R.id.priveria_top_title);
		if (mTopTitleView != null) {
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView
					.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setCenterText(R.string.priveria_fedback_title);

			// 隐藏标题中间图标
			mTopTitleView.setCenterImageViewVisibility(false);
			// 评分规则
			if (mResType != null && mResType.equals("explain")) {
				mTopTitleView
						.setCenterText(R.string.priveria_score_explan_title);
			}
		}
	}

	/**
	 * loadData()加载数据
	 * 
	 */
	@Override
	public void loadData() {
		mWebView = (WebView) findViewById(R.id.webview);
		// The settings below are applied after loadUrl is issued: they set a single-column layout
		// and a default font size from the sp10 dimension, cut to whole pixels by the int cast.
		mWebView.loadUrl(mUrl);
		// 单列布局，并设置字体大小
		WebSettings webSettings = mWebView.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultFontSize((int) getResources().getDimension(
				R.dimen.sp10));
	}
}
