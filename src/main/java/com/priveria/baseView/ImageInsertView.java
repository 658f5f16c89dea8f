/*
 * Manages one picked image for a screen. show() offers camera or gallery through ImageCaptureUtil,
 * and the host must pass its activity results to doOnResultActivity. That method loads the full
 * bitmap, builds a small and a mid thumbnail with GetThumbImage at compress levels 1 and 2, and
 * shows each in whichever of the three optional ImageViews was set. The three bitmaps are shared
 * state: doDelSelectImg clears the views and recycles them before each new pick, and finish
 * releases them. The getSelectImage*Data methods copy a bitmap to ARGB_4444 and convert it to
 * bytes through AppUtil, returning null when no bitmap is held.
 */
package com.priveria.baseView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.priveria.app.AppUtil;
import com.priveria.baseView.alertView.AlertListBuilder;

import java.io.FileNotFoundException;

public class ImageInsertView {
	protected Context mContext;
	
	// 拍照和选择图片的工具类
	public ImageCaptureUtil mImgCpTool;
	
	/**
	 * The original bitmap and the two thumbnails derived from it are set together in
	 * doOnResultActivity and recycled together. A non-null original is what isInsertImage reports
	 * as an inserted image.
	 */
	protected Bitmap mPicOriginal = null, mPicSmall = null, mPicMid = null;
	
	protected ImageView mInsertSmallView = null;
	
	protected ImageView mInsertMiddleView = null;
	
	protected ImageView mInsertOrigenalView = null;
	
	protected Button mDelBtn = null;
	
	protected Button mEditBtn = null;
	
	public static String TAG = "com.priveria.baseView.ImageInsertView";
	
	/**
	 * Both constructors only store the context and create the capture helper from it; initUI does
	 * nothing.
	 */
	public ImageInsertView(Activity activity)
	{
		mContext = activity;
		mImgCpTool = new ImageCaptureUtil(mContext);
		initUI();
	}
	
	public ImageInsertView(Context context)
	{
		mContext = context;
		mImgCpTool = new ImageCaptureUtil(mContext);
		initUI();
	}
	
	private void initUI() {
	}
	
	/**
	 * Target views are optional. A null argument is ignored, so a view set earlier stays in place
	 * rather than being cleared.
	 */
	public void setmInsertSmallView(ImageView aImageView) {
		if (null != aImageView) {
			this.mInsertSmallView = aImageView;
		}
	}
	
	public void setmInsertMiddleView(ImageView aImageView) {
		if (null != aImageView) {
			this.mInsertMiddleView = aImageView;
		}
	}
	
	public void setmInsertOrigenalView(ImageView aImageView) {
		if (null != aImageView) {
			this.mInsertOrigenalView = aImageView;
		}
	}
	
	/**
	 * The delete listener is attached only when a non-null button is given.
	 */
	public void setDelBtn(Button aBtn) {
		if (null != aBtn) {
			this.mDelBtn = aBtn;
			mDelBtn.setOnClickListener(deleteImageListener);
		}
	}
	
	/**
	 * The edit button calls doEditSelectedImage, which returns immediately in this class, so a
	 * click has no effect unless a subclass overrides that method.
	 */
	public void setEditBtn(Button aBtn) {
		if (null != aBtn) {
			this.mEditBtn = aBtn;
			mEditBtn.setOnClickListener(editImageListener);
		}
	}
	
	/**
	 * 点击删除图片
	 */
	View.OnClickListener deleteImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doDelSelectImg();
		}
		
	};
	
	/**
	 * 点击编辑图片
	 */
	View.OnClickListener editImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doEditSelectedImage();
		}
		
	};
	
	/**
	 * Request code 1 is a camera result and 2 a gallery result. Both are handled only on
	 * RESULT_OK, so any other result leaves the current image untouched. Code 3 rebuilds both
	 * thumbnails from the current mPicOriginal and redisplays it, without checking resultCode or
	 * clearing first.
	 */
	public void doOnResultActivity(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
		case 1:
		{
			if (resultCode == Activity.RESULT_OK)
			{
				try {
					// Clears the views and recycles the previous bitmaps before the fields are
					// replaced.
					doDelSelectImg();
					// The helper's own captured picture is tried first; the intent is read only
					// when that yields null.
					mPicOriginal = mImgCpTool.GetCapturedPic();
					
					// 处理拍照返回的图片
					if (mPicOriginal == null) {
						try {
							// 如果返回的Intent中带有图片数据，则从extras中取出并放大
							Bundle bundle = data.getExtras();
							if (null != bundle)
							{
								// The bitmap from the "data" extra is scaled by 2 in each
								// direction, so 160x120 becomes 320x240. The unscaled bitmap is
								// recycled only after the scaled one exists.
								mPicOriginal = (Bitmap) bundle.get("data");
								Matrix matrix = new Matrix();
						        matrix.postScale(2, 2);
						        Bitmap pic_orignal_old = mPicOriginal;
						        mPicOriginal = Bitmap.createBitmap(pic_orignal_old, 0, 0, pic_orignal_old.getWidth(), pic_orignal_old.getHeight(), matrix, true);
								pic_orignal_old.recycle();
								System.gc();
							}
							else
							{
								try {
									// Without extras, the intent's URI is decoded through the
									// content resolver and passed to GetSuitableImage. A missing
									// file leaves mPicOriginal null.
									Uri curPath = data.getData();
									mPicOriginal = BitmapFactory.decodeStream(mContext.getContentResolver()
											.openInputStream(curPath));
									mPicOriginal = mImgCpTool.GetSuitableImage(mPicOriginal);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// The compress level is a setting on the shared helper, so it must be set
					// right before each GetThumbImage call: level 1 gives mPicSmall and level 2
					// gives mPicMid.
					mImgCpTool.setmCompressLevel(1);
					mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
					mImgCpTool.setmCompressLevel(2);
					mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
					
					// 将选择的图片显示在界面上
					if (null != this.mInsertSmallView)
					{
						this.mInsertSmallView.setImageBitmap(mPicSmall);
						this.mInsertSmallView.setVisibility(View.VISIBLE);
					}
					if (null != this.mInsertMiddleView)
					{
						this.mInsertMiddleView.setImageBitmap(mPicMid);
						this.mInsertMiddleView.setVisibility(View.VISIBLE);
					}
					if (null != this.mInsertOrigenalView)
					{
						this.mInsertOrigenalView.setImageBitmap(mPicOriginal);
						this.mInsertOrigenalView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Any exception is only printed, so a failed load can leave the views hidden
					// and the bitmaps null.
					e.printStackTrace();
				}
			}
			break;
		}
		case 2:
		{
			try {
				if (resultCode == Activity.RESULT_OK)
				{
					// 如果选择的图片成功，则将图片显示到对应控件
					doDelSelectImg();
					// The gallery result intent is turned into a bitmap by the helper.
					mPicOriginal = mImgCpTool.GetSelectedPic(data);
	
					mImgCpTool.setmCompressLevel(1);
					mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
					mImgCpTool.setmCompressLevel(2);
					mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
					
					// 将选择的图片显示在界面上
					if (null != this.mInsertSmallView)
					{
						this.mInsertSmallView.setImageBitmap(mPicSmall);
						this.mInsertSmallView.setVisibility(View.VISIBLE);
					}
					if (null != this.mInsertMiddleView)
					{
						this.mInsertMiddleView.setImageBitmap(mPicMid);
						this.mInsertMiddleView.setVisibility(View.VISIBLE);
					}
					if (null != this.mInsertOrigenalView)
					{
						this.mInsertOrigenalView.setImageBitmap(mPicOriginal);
						this.mInsertOrigenalView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3:
		{
			try {
				// Reuses whatever original is already held; nothing here loads a new one.
				mImgCpTool.setmCompressLevel(1);
				mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);
				mImgCpTool.setmCompressLevel(2);
				mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);
				// 将选择的图片显示在界面上
				if (null != this.mInsertSmallView)
				{
					this.mInsertSmallView.setImageBitmap(mPicSmall);
					this.mInsertSmallView.setVisibility(View.VISIBLE);
				}
				if (null != this.mInsertMiddleView)
				{
					this.mInsertMiddleView.setImageBitmap(mPicMid);
					this.mInsertMiddleView.setVisibility(View.VISIBLE);
				}
				if (null != this.mInsertOrigenalView)
				{
					this.mInsertOrigenalView.setImageBitmap(mPicOriginal);
					this.mInsertOrigenalView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}
	
	/**
	 * Shows a two-item list with a cancel button. Item 0 starts the camera and item 1 the gallery
	 * through the helper, and the dialog is dismissed before either starts. Their results come
	 * back to the host activity, which must forward them to doOnResultActivity.
	 */
	public void show(final Context aContext)
	{
		final AlertListBuilder aAlertList = new AlertListBuilder(aContext);
		aAlertList.setTitle("设置");
        aAlertList.setItems(new String[] { "照相", "相册" },  
                new AdapterView.OnItemClickListener() {  
                  
  
                    @Override  
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id)  
                    {  
                        aAlertList.dismiss();  
                        switch (which)  
                        {  
                            case 0:
                            {
                            	mImgCpTool.ImageCapture();
                                break;
                            }
                            case 1:
                            {
                            	mImgCpTool.SelectPic();
                                break;
                            }
                      
                        }  
                    }  
                });  
        aAlertList.setCancelButtonText("取消");  
        aAlertList.setCancelButtonListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)  
            {  
                aAlertList.dismiss();  
            }  
        });
        
        aAlertList.show();
	}
	
	public void doEditSelectedImage() {
		return;
	}
	
	public boolean isInsertImage()
	{
		return (null != this.mPicOriginal);
	}
	
	/**
	 * Converts a copy in ARGB_4444, so the held bitmap keeps its own config. Returns null when
	 * there is no mid thumbnail.
	 */
	public byte[] getSelectImageMidData()
	{
		byte[] aData = null;
		if (null != this.mPicMid) {
			final Bitmap bmp = this.mPicMid.copy(Bitmap.Config.ARGB_4444, true);
			aData = AppUtil.bitmapToByte(bmp);
		}
		return aData;
	}
	
	public byte[] getSelectImageSmallData()
	{
		byte[] aData = null;
		if (null != this.mPicSmall) {
			final Bitmap bmp = this.mPicSmall.copy(Bitmap.Config.ARGB_4444, true);
			aData = AppUtil.bitmapToByte(bmp);
		}
		return aData;
	}
	
	public byte[] getSelectImageOriginalData()
	{
		byte[] aData = null;
		if (null != this.mPicOriginal) {
			final Bitmap bmp = this.mPicOriginal.copy(Bitmap.Config.ARGB_4444, true);
			aData = AppUtil.bitmapToByte(bmp);
		}
		return aData;
	}
	
	/**
	 * Hides each set view and removes its bitmap before the bitmaps are recycled, so no view keeps
	 * drawing one. Recycling happens only when an original exists, and all three fields are then
	 * set to null, which makes isInsertImage false.
	 */
	protected void doDelSelectImg() {
		if (null != this.mInsertSmallView)
		{
			mInsertSmallView.setImageBitmap(null);
			mInsertSmallView.setVisibility(View.GONE);
		}
		if (null != this.mInsertMiddleView)
		{
			this.mInsertMiddleView.setImageBitmap(null);
			this.mInsertMiddleView.setVisibility(View.GONE);
		}
		if (null != this.mInsertOrigenalView)
		{
			this.mInsertOrigenalView.setImageBitmap(null);
			this.mInsertOrigenalView.setVisibility(View.GONE);
		}							
		if (null != this.mPicOriginal)
		{
			this.mPicOriginal.recycle();
			this.mPicSmall.recycle();
			this.mPicMid.recycle();
			this.mPicOriginal = null;
			this.mPicMid = null;
			this.mPicSmall = null;
		}
		System.gc();
	}

	/**
	 * Releases the bitmaps without touching the views, which may still hold them from
	 * setImageBitmap. Call it only once those views are no longer drawn.
	 */
	public void finish() {
		if (null != this.mPicOriginal)
		{
			this.mPicOriginal.recycle();
			this.mPicSmall.recycle();
			this.mPicMid.recycle();
			this.mPicOriginal = null;
			this.mPicMid = null;
			this.mPicSmall = null;
		}
		System.gc();
	}
}
