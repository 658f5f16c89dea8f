package com.core.bitmap.core;

import android.graphics.Bitmap;

/**
 * How FinalBitmap shows an image: the largest size it is decoded at, and the bitmap shown when
 * loading fails (null keeps what the view shows).
 */
public class BitmapDisplayConfig {
	public int bitmapWidth;
	public int bitmapHeight;
	public Bitmap loadfailBitmap;
}
