/*
 * Models one circular item: its bitmap, its position in a row, the rect it is drawn into, a paint
 * for the line leading out of it, and optional loading and message helpers. put must run first,
 * since it creates the paint used by setPaintColor and records the size used by the zoom. Hit
 * tests read mRect, so an item with no rect is never clicked.
 */
package com.priveria.ui.community.mainView;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 这个对象定义了一个圆的属性，position：相对于当前行的位置 mBitmap：相的bitmap对象 是否被点击,如果被点击图像
 * 
 * 会自动放大
 */
public class CommunityItem {

	public CommunityRect.CommunityIemPosition mPosition;
	public Bitmap mBitmap;// 原始图
	public Bitmap mBigBitmap;// 放大后的图像
	public Rect mRect;// 自身绘制需要
	public boolean isOnClick = false;

	public Paint mDrawLinePaint;// 画笔对象
	// 绘制圆加载动画
	public CommunityItemLoading mCommunityItemLoading;

	// 显示消息
	public CommunityItemMsg mCommunityItemMsg;

	public int mBitmapWidth;
	public int mBitmapHeight;

	/**
	 * bm must be non-null; a new paint is created here, so any colour set earlier is dropped.
	 */
	public CommunityItem put(CommunityRect.CommunityIemPosition position, Bitmap bm) {
		mPosition = position;
		mBitmap = bm;
		mBitmapWidth = mBitmap.getWidth();
		mBitmapHeight = mBitmap.getHeight();
		initPaint();
		return this;
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		mDrawLinePaint = new Paint();
		mDrawLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mDrawLinePaint.setAntiAlias(true);
	}
	
	public void setCommunityItemLoading(CommunityItemLoading loading) {
		mCommunityItemLoading = loading;
	}

	public void setMsg(CommunityItemMsg msg) {
		mCommunityItemMsg = msg;
	}

	/**
	 * 设置画笔颜色
	 * @param res
	 */
	public void setPaintColor(int res) {
		mDrawLinePaint.setColor(res);
	}

	public boolean getClickX(float x) {
		// Edges count as hits; with mRect null both axis tests return false.
		return (mRect == null ? false : x >= mRect.left && x <= mRect.right);
	}

	public boolean getClickY(float y) {
		return (mRect == null ? false : y >= mRect.top && y <= mRect.bottom);
	}

	public boolean isClick(float x, float y) {
		return (getClickX(x) && getClickY(y));
	}

	public Bitmap getBig() {
		// The enlarged copy is built once and cached, so later changes to mBitmap are not
		// reflected.
		return mBigBitmap == null ? doZoom() : mBigBitmap;
	}

	private Bitmap doZoom() {
		float s = 1.1f;
		Matrix mScaleMatrix = new Matrix();
		mScaleMatrix.reset();
		// 缩放矩阵
		mScaleMatrix.postScale(s, s);
		// Scales by 1.1 with filtering, e.g. a 100x80 bitmap becomes about 110x88.
		mBigBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmapWidth,
				mBitmapHeight, mScaleMatrix, true);
		return mBigBitmap;
	}
}
