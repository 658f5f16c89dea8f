package com.core.bitmap.core;

/**
 * How FinalBitmap shows an image: the largest size it is decoded at.
 */
public class BitmapDisplayConfig {
	/**
	 * Screen pixels, set by FinalBitmap; images are sampled down toward this size.
	 */
	public int bitmapWidth;
	public int bitmapHeight;
}
