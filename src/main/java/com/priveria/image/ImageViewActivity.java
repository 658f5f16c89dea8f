/*
 * Displays an image downloaded from a URL taken from the launching intent, then lets the user save
 * it. The URL comes from the "url" query parameter of a VIEW intent's data, or otherwise from the
 * "downurl" extra. The loader callbacks write mBitmap or mProgressInt and post a message code. The
 * handler then reads those fields to update the progress bar and the zoom view. Saving is allowed
 * only after the success message has set isCanSaveImg.
 */
package com.priveria.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.rallara.super360.R;
import com.priveria.app.AppToast;
import com.priveria.app.AppUtil;
import com.priveria.baseView.ImageView.ZoomImageView;
import com.priveria.baseView.TopTitleView;
import com.priveria.ui.baseActivity.BaseActivity;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.MediaScannerUtil;

public class ImageViewActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjbd_image_layout);
		mMediaScanner=new MediaScannerUtil(this);
		
		getDownUrlFromIntent();
		init();
	}
	
	private ZoomImageView mPicView;
	private Bitmap mBitmap;
	private boolean isCanSaveImg=false;
	
	private MediaScannerUtil mMediaScanner;
	private String mDownUrl="";
	private ImageLoadTask mImageLoadTask=ImageLoadTask.getInstance();
	private ProgressBar mDownImageView;
	private int mProgressInt=0;
	
	/**
	 * If a VIEW intent has no data, mDownUrl keeps its empty default; a missing query parameter or
	 * extra leaves it null.
	 */
	private void getDownUrlFromIntent(){
		Intent aIntent=getIntent();
		if(aIntent.getAction()!=null&&aIntent.getAction().equals(Intent.ACTION_VIEW)){
			Uri aUri=aIntent.getData();
			if(aUri!=null){
				mDownUrl=aUri.getQueryParameter("url");
			}
		}else{
			mDownUrl=getIntent().getStringExtra("downurl");
		}
	}
	
	@Override
	public void destroyVm() {
		if(mBitmap!=null){
			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
				mBitmap=null;
			}
		}
	}

	@Override
	protected void requestData() {
		// The loader's callbacks may arrive off the main thread, so they only store values and
		// post message codes to mHandler.
		mImageLoadTask.loadImage(this, mImageLoader,mDownUrl);
	}

	@Override
	protected void setUpView() {
		setUpTopView();
		mPicView=(ZoomImageView)findViewById(R.id.priveria_picture_pop_pic);
		mDownImageView=(ProgressBar)findViewById(R.id.down_pb_view);
	}

	public void setUpTopView(){
		mTopTitleView=(TopTitleView)findViewById(R.id.priveria_top_title);
		if(null != mTopTitleView){
			mTopTitleView.setOnTitleClickListener(this);
			mTopTitleView.setBackGround(R.drawable.priveria_main_title_bg);
			mTopTitleView.setLeftImageRes(R.drawable.priveria_title_icon_back);
			mTopTitleView.setRightImageRes(R.drawable.priveria_question_community_tijiao_qs_btn);
			mTopTitleView.setCenterText(R.string.wjbd_title_image);
			mTopTitleView.setCenterImageViewVisibility(false);
		}
	}
	
	private ImageLoader mImageLoader=new ImageLoader() {
		
		@Override
		public void error() {
			mHandler.sendEmptyMessage(ERROR);
		}
		
		@Override
		public void finish(Object obj) {
			// A null or non-Bitmap result posts nothing, so the progress bar stays visible and
			// saving stays disabled.
			if(obj!=null&&obj instanceof Bitmap){
				mBitmap=(Bitmap)obj;
				mHandler.sendEmptyMessage(FINSH);
			}
		}

		@Override
		public void downloading(int percent) {
			// Only the latest percent is kept, so if several updates arrive before the handler
			// runs, the bar jumps to the newest value.
			mProgressInt=percent;
			mHandler.sendEmptyMessage(DOWNLOADING);
		}
		
		
	};

	static final int ERROR=0;
	static final int FINSH=1;
	static final int DOWNLOADING=2;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * view change below runs there.
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ERROR:
				mDownImageView.setVisibility(View.GONE);
				mPicView.setVisibility(View.VISIBLE);
				mPicView.setImageResource(R.drawable.wjbd_load_error);
				break;
			case FINSH:
				// This is the only place that enables saving; ERROR leaves it false, so the error
				// placeholder can never be saved.
				isCanSaveImg=true;
				mDownImageView.setVisibility(View.GONE);
				mPicView.setVisibility(View.VISIBLE);
				mPicView.setImageBitmap(mBitmap);
				break;
			case DOWNLOADING:
				mDownImageView.setProgress(mProgressInt);
				break;
			}
		}
		
	};

	
	/**
	 * Saves what the view currently draws, read from its drawing cache, rather than the downloaded
	 * mBitmap.
	 */
	private void doSaveAction(){
		mPicView.setDrawingCacheEnabled(true);
		// The cache is copied before caching is disabled again further down, so the saved bytes do
		// not depend on that cache afterwards.
		Bitmap _b = Bitmap.createBitmap(mPicView.getDrawingCache());
		String _path=LocalFileUtil.saveImageToSDCard(AppUtil.bitmapToByte(_b), LocalFileUtil.USER_IMG_SAVE_DIR, mDownUrl);
		if(_path!=null){
			mMediaScanner.scanFile(_path, "media/*");
			AppToast.getToast().show(getResources().getString(R.string.priveria_pop_pic_save)+LocalFileUtil.USER_IMG_SAVE_DIR);
		}else{
			AppToast.getToast().show(mActivity.getResources().getString(R.string.priveria_pop_pic_save_failure));
		}
		mPicView.setDrawingCacheEnabled(false);
		// The activity closes after both success and failure, once the toast has been shown.
		finish();
	}
	@Override
	public void onRightTitleClick(View v) {
		if(isCanSaveImg){
			doSaveAction();
		}else{
			AppToast.getToast().show("图片还未加载完成");
		}
	}
}
