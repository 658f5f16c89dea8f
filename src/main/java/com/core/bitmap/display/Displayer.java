/*
 * Callbacks for putting a bitmap into an ImageView once loading succeeds, with display settings,
 * or fails.
 */
package com.core.bitmap.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.core.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
	
	public void loadCompletedisplay(ImageView imageView,Bitmap bitmap,BitmapDisplayConfig config);
	
	public void loadFailDisplay(final ImageView imageView,final Bitmap bitmap);
}
