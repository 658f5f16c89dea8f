/*
 * Holds a loading bitmap and a rotation angle for a spinning indicator; setLoadingBm must run
 * first because the other methods use its bitmap and size. Each setMatrixAngle call advances the
 * angle, and getRotateBm or getMatrix then builds a rotation about the bitmap's centre, translated
 * to the given rect.
 */
package com.priveria.ui.community.mainView;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 加载过程中的动画 显示在图片的中心点位置，每次设置角度+6
 */
public class CommunityItemLoading {
	public Bitmap mLoadBitmap;
	public Bitmap mRotateBm;
	public Matrix mMatrix;
	public float mAngle;
	public int mWidth;
	public int mHeight;

	public boolean isLoading = false;

	public CommunityItemLoading(){
		mMatrix = new Matrix();
	}
	
	public CommunityItemLoading setLoadingBm(Bitmap bm) {
		mLoadBitmap = bm;
		mWidth = mLoadBitmap.getWidth();
		mHeight = mLoadBitmap.getHeight();
		return this;
	}

	public void setMatrixAngle(float angle) {// 图片实现旋转
		// The angle grows by 6 per call without wrapping; 60 calls make one full 360-degree turn.
		mAngle = mAngle + 6;// 这样不断跟新角度，图片就旋转起来了
	}

	/**
	 * 按当前角度重新生成旋转后的图像
	 */
	private void resetRotateImage() {
		mMatrix.reset();
		mMatrix.setRotate(mAngle);
		mRotateBm = Bitmap.createBitmap(mLoadBitmap, 0, 0, mWidth, mHeight,
				mMatrix, true);
	}

	public Bitmap getRotateBm(Rect rect) {
		mMatrix.reset();
		// Translates to the rect's centre.
		mMatrix.setTranslate(rect.left+(rect.right - rect.left)/2,
				(rect.top + (rect.bottom - rect.top)/2));
		// Rotation is about the bitmap's own centre and applied before the translation.
		mMatrix.preRotate(mAngle, mWidth / 2, mHeight / 2);
		mRotateBm = Bitmap.createBitmap(mLoadBitmap, 0, 0, mWidth, mHeight,
				mMatrix, true);
		return mRotateBm;
	}

	public Matrix getMatrix(Rect rect) {
		mMatrix.reset();
		// Places the bitmap at the rect's top-left corner; the shared mMatrix is returned and is
		// overwritten by the next call.
		mMatrix.setTranslate(rect.left, rect.top);
		mMatrix.preRotate(mAngle, mWidth / 2, mHeight / 2);
		return mMatrix;
	}
}
