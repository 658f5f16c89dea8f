package com.core.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.core.bitmap.core.BitmapDisplayConfig;
import com.cymevel.kit.md5.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows images from URLs in ImageViews. Images load on a small thread pool, from a memory cache,
 * then a disk cache (the app's cache folder), then the network; a view shows only the last URL
 * asked for it.
 */
public class FinalBitmap {
	private static FinalBitmap mInstance;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;
	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let views that are gone drop out; the value is the last URL asked for that view.
	 */
	private final Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();
	private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
	private volatile boolean mExitTasksEarly = false;

	private FinalBitmap(Context context) {
		// Idle threads end, so an instance that is dropped leaves none behind.
		mExecutor.allowCoreThreadTimeOut(true);
		// The memory cache may hold one eighth of the heap limit, counted in bytes by sizeOf.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes of pixel data; e.g. 100 rows of 400 bytes count as 40000.
				return value.getRowBytes() * value.getHeight();
			}
		};
		mDiskCacheDir = new File(context.getCacheDir(), "finalbitmap");
		mDiskCacheDir.mkdirs();
		mConfig.bitmapWidth = context.getResources().getDisplayMetrics().widthPixels;
		mConfig.bitmapHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The shared instance. */
	public static synchronized FinalBitmap create(Context context) {
		if (mInstance == null) {
			// Only the application context is kept, so the shared instance holds no activity.
			mInstance = new FinalBitmap(context.getApplicationContext());
		}
		return mInstance;
	}

	/** A separate instance with its own threads and memory cache, for a screen that ends it itself. */
	public static FinalBitmap createAyn(Context context) {
		return new FinalBitmap(context.getApplicationContext());
	}

	public void display(final ImageView imageView, final String url) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		synchronized (mViewUrls) {
			// Recorded before the cache check, so a load still queued for an older URL of this
			// view will not show.
			mViewUrls.put(imageView, url);
		}
		Bitmap cached = mMemoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		mExecutor.execute(new Runnable() {
			public void run() {
				// Skips the work when the view has been given another URL since.
				if (mExitTasksEarly || !url.equals(urlOf(imageView))) {
					return;
				}
				final Bitmap bitmap = loadBitmap(url);
				if (bitmap != null) {
					mMemoryCache.put(url, bitmap);
				}
				mHandler.post(new Runnable() {
					public void run() {
						// Checked again on the main thread, since the view may have been reused
						// during the load.
						if (!mExitTasksEarly && bitmap != null && url.equals(urlOf(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private String urlOf(ImageView imageView) {
		synchronized (mViewUrls) {
			return mViewUrls.get(imageView);
		}
	}

	/** From the disk cache, or downloaded into it first. */
	private Bitmap loadBitmap(String url) {
		// The file is named by the MD5 of the URL, so one URL always maps to one file.
		File file = new File(mDiskCacheDir, MD5.toMd5(url.getBytes()));
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Doubles while the next halving would still reach the screen size on either side; e.g.
		// 4000x3000 on 1080x1920: 2000 >= 1080 gives 2, then 1000 and 750 are both below, so the
		// sample stays 2.
		while (options.outWidth / (sample * 2) >= mConfig.bitmapWidth
				|| options.outHeight / (sample * 2) >= mConfig.bitmapHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			// An undecodable cache file is removed so the next request downloads it again.
			file.delete();
		}
		return bitmap;
	}

	private boolean download(String url, File file) {
		// Data goes to a .tmp file and is renamed only when complete, so the cache holds no
		// partial image.
		File temp = new File(file.getPath() + ".tmp");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (mExitTasksEarly) {
					break;
				}
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			// A stop request during the download leaves no cache file.
			return !mExitTasksEarly && temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Removes what any failure left; after a successful rename the temp file no longer
			// exists.
			temp.delete();
		}
	}

	/** While true, queued and running loads stop without showing anything. */
	public void exitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/** Drops the loads still waiting in the queue. */
	public void onDestroy() {
		// Loads already running go on; exitTasksEarly stops those.
		mExecutor.getQueue().clear();
	}

	public void clearMemeoryCache() {
		mMemoryCache.evictAll();
	}
}
