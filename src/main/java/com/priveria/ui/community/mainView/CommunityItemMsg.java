/*
 * Describes a message badge: a background bitmap, a text paint sized from the sp10 dimension, a
 * count shown as text, and an alpha that fades the badge. Text may be drawn only at full alpha,
 * and an enlarged background is built lazily for the big state.
 */
package com.priveria.ui.community.mainView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.rallara.super360.R;

/**
 * 这个对象定义了消息的展示以及处理方式，最大展示number<=99,超出99，显示99+
 */
public class CommunityItemMsg {
	
	public Paint mPaint;
	public Bitmap mBgImage;
	public int mPaintResId;
	/**
	 * Starts at 10, so isHaveMsg is true until the count is changed.
	 */
	public int msgCount = 10;
	
	public int DEFAULT_FONT_SIZE = 15;
	public int mPaintAlpha = 255;

	public boolean isBig = false;
	public Bitmap mBigBgImage;

	public CommunityItemMsg(Context conext){
		// Must run before initPaint, which reads DEFAULT_FONT_SIZE for the text size; the
		// dimension in pixels is truncated to int.
		DEFAULT_FONT_SIZE = (int)conext.getResources().getDimension(R.dimen.sp10);
		initPaint();
	}
	
	private void initPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(DEFAULT_FONT_SIZE);
		mPaint.setAlpha(mPaintAlpha);
	}
	
	public CommunityItemMsg putMsgParam(Bitmap bgImage,int x){
		mBgImage = bgImage;
		mPaint.setColor(x);
		return this;
	}
	
	public boolean isHaveMsg(){
		return (msgCount>0?true:false);
	}
	
	public String getDrawStr(){
		// Counts above 99 show "99+", e.g. 150 gives "99+" and 0 gives "0".
		return ((msgCount>99)?String.valueOf("99+"):String.valueOf(msgCount));
	}
	
	public int getStrSize(){
		return getDrawStr().length();
	}
	
	public void setPaintAlpha(int alpha){
		mPaintAlpha = alpha;
		// Keeps the field and the paint in step; drawMsg reads the field for the background and
		// isCanShowText reads it for the text.
		mPaint.setAlpha(mPaintAlpha);
	}
	
	public boolean isCanShowText(){
		// True only at alpha 255 or above.
		return (mPaintAlpha>254);
	}
	
	public Bitmap getBig(){
		return mBigBgImage==null?doZoom():mBigBgImage;
	}
	
	private Bitmap doZoom() {
		float s = 1.3f;
		Matrix mScaleMatrix = new Matrix();
		mScaleMatrix.reset();
		// 缩放矩阵
		mScaleMatrix.postScale(s, s);
		// Scales by 1.3 and caches it, e.g. 20x20 becomes 26x26.
		mBigBgImage = Bitmap.createBitmap(mBgImage, 0, 0, mBgImage.getWidth(),
				mBgImage.getHeight(), mScaleMatrix, true);
		return mBigBgImage;
	}
	
}
