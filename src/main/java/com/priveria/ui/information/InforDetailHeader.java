/*
 * Builds the article header that the detail screen puts above its comment list. The constructor
 * inflates the layout and finds its widgets, and the setters then fill the title, time, source and
 * source label, or hide the source rows. setMainView renders the article body in a WebView, and
 * getHeaderView returns the same inflated view each time.
 */
package com.priveria.ui.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallara.super360.R;

public class InforDetailHeader {
	
	 
	 private Context mContext;
	 private View mView;
	 private TextView mTitleTextView,mSourceTextView,mTimeTextView,mSourceTypeTextView;
	 private WebView mWebView;
	 private LayoutInflater mInflater;
	
	public InforDetailHeader(Context aContext){
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		// Inflating in the constructor means every setter can be called right after construction
		// without meeting a null widget.
		createView();
	}
	
	private void createView() {
		mView = mInflater.inflate(R.layout.wjbd_info_header_layout,null);
		mTitleTextView = (TextView) mView.findViewById(R.id.information_title);
		mSourceTextView = (TextView) mView.findViewById(R.id.source);
		mTimeTextView = (TextView) mView.findViewById(R.id.time);
		mWebView = (WebView) mView.findViewById(R.id.information_detail);
		mSourceTypeTextView = (TextView) mView.findViewById(R.id.source_type);
	}
	
	public void setSourceType(String type) {
		mSourceTypeTextView.setText(type);
	}
	
	public void setSourceGone() {
		mSourceTextView.setVisibility(View.GONE);
		mSourceTypeTextView.setVisibility(View.GONE);
	}
	
	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}
	
	public void setTime(String time) {
		mTimeTextView.setText(time);
	}
	
	public void setSource(String source) {
		mSourceTextView.setText(source);
	}
	
	/**
	 * Wraps the fragment between the begin and end template strings so the WebView receives one
	 * complete HTML document, loaded as UTF-8 text/html.
	 */
	public void setMainView(String mHtmlContent) {
		String html = new StringBuilder(mContext.getString(R.string.html_template_begin))
		.append(mHtmlContent).append(mContext.getString(R.string.html_template_end)).toString();
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
	
	public View getHeaderView() {
		return mView;
	}
	
}
