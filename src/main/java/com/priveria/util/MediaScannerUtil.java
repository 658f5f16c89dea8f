package com.priveria.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to add a saved file to the gallery.
 */
public class MediaScannerUtil {
	private Context mContext;

	public MediaScannerUtil(Context context) {
		// The application context is kept so a scan finishing later holds on to no Activity.
		mContext = context.getApplicationContext();
	}

	public void scanFile(String path, String mimeType) {
		MediaScannerConnection.scanFile(mContext, new String[] { path }, new String[] { mimeType }, null);
	}
}
