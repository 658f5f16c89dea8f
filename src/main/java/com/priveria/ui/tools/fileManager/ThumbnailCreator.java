package com.priveria.ui.tools.fileManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Makes small thumbnails of the image files of a list on its own thread, keeps them by path, and
 * tells the handler (what = 28) when it is done.
 */
public class ThumbnailCreator implements Runnable {
	private static final String[] IMAGE_EXT = { ".png", ".jpg", ".jpeg", ".gif", ".bmp" };
	private int mWidth;
	private int mHeight;
	private ArrayList<File> mFiles = new ArrayList<File>();
	private Handler mHandler;
	private boolean mCancel = false;
	private HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public ThumbnailCreator(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Returns the thumbnail for the path, or null if none is cached yet.
	 */
	public Bitmap isBitmapCached(String path) {
		synchronized (mCache) {
			return mCache.get(path);
		}
	}

	public void createNewThumbnail(ArrayList<File> files, Handler handler) {
		synchronized (this) {
			// The list is copied, so later changes by the caller do not affect it. run() uses
			// whichever list is set when it starts.
			mFiles = new ArrayList<File>(files);
			mHandler = handler;
		}
	}

	public void setCancelThumbnails(boolean cancel) {
		// Checked before each file. A cancelled pass also sends no message.
		mCancel = cancel;
	}

	@Override
	public void run() {
		ArrayList<File> files;
		synchronized (this) {
			files = mFiles;
		}
		for (File file : files) {
			if (mCancel) {
				return;
			}
			String path = file.getPath();
			// Non-images and already cached files are skipped, so a new pass decodes only new
			// files.
			if (!isImage(path) || isBitmapCached(path) != null) {
				continue;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// A 2000x1500 image into 100x100 gives min(20, 15) = 15, and the decoder uses the
			// power of two at or below it. Unreadable files report -1 sizes, and max keeps the
			// result at 1.
			options.inSampleSize = Math.max(1,
					Math.min(options.outWidth / mWidth, options.outHeight / mHeight));
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				synchronized (mCache) {
					// The final scale is to the exact size, without keeping the aspect ratio.
					mCache.put(path, Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, false));
				}
			}
		}
		if (!mCancel && mHandler != null) {
			mHandler.sendEmptyMessage(28);
		}
	}

	private static boolean isImage(String path) {
		String lower = path.toLowerCase();
		for (String ext : IMAGE_EXT) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
