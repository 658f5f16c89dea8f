/*
 * Loads images off the UI thread through a shared thread pool. It reads a local file copy first
 * and downloads otherwise, then delivers results on the thread that created the loader. The
 * loadImage path reports by list position to an OnImageLoadListener, can be paused with lock and
 * unlock, and can be limited to a position range. The setViewImage and loadDrawable path reports
 * by URL and stores results in a soft-reference cache keyed by URL. Views filled by setViewImage
 * are remembered, so an out-of-memory error can clear them and recycle the cached bitmaps.
 */
package com.priveria.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cymevel.kit.file.FileUtil;
import com.priveria.app.AppUtil;
import com.priveria.util.LocalFileUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";
	private static String DEFAULT_TAG = "asynchronous.image.load.dafault.tag";
	/**
	 * Maps a URL to its drawable; every access synchronizes on the map itself, and only
	 * ImageThread adds entries.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Holds the views given a drawable by setViewImage; dealView clears their images but never
	 * removes them from this list.
	 */
	private ArrayList<ImageView> imageViewCache = new ArrayList<ImageView>();
	private Object lock = new Object();
	/**
	 * mAllowLoad gates every load. firstLoad lets all positions through until lock() first runs;
	 * after that, only positions inside the limit range load.
	 */
	private volatile boolean mAllowLoad = true;
	private volatile boolean firstLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(Context aContext) {
	}

	/**
	 * 图片加载监听
	 */
	public interface OnImageLoadListener {
		void onImageLoad(Integer t, Drawable drawable);

		void onError(Integer t);
	}

	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// An inverted range is ignored and the previous limits stay, so (10, 5) changes nothing.
		if (startLoadLimit <= stopLoadLimit) {
			mStartLoadLimit = startLoadLimit;
			mStopLoadLimit = stopLoadLimit;
		}
	}

	/**
	 * Returns to the starting state where every position loads; tasks already blocked in
	 * waitLoadImage stay blocked until unlock calls notifyAll.
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	public void lock() {
		// New pool tasks now block in waitLoadImage, and clearing firstLoad means later loads are
		// filtered by the position range.
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock() {
		synchronized (lock) {
			// mAllowLoad is set under the lock before notifyAll, so woken tasks see it as true.
			mAllowLoad = true;
			lock.notifyAll();
		}
	}

	final Handler handler = new Handler();
	/**
	 * Runs on the constructing thread after an out-of-memory error. It clears the remembered views
	 * before recycling the cached bitmaps, so no view keeps a bitmap that is then recycled.
	 */
	final Handler mDealViewhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				dealView();
				recyleImageVm();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void loadImage(final Integer aPosition, final String aUrl,
			final OnImageLoadListener aOnImageLoadListener) {
		// Uses two pool hops: this task may block waiting for unlock, and doLoadImage queues the
		// actual load as a separate task.
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				waitLoadImage();
				// For example, after lock() then unlock() with limits (3, 8), position 5 loads,
				// while position 9 is dropped with no callback at all.
				if (mAllowLoad && firstLoad) {
					doLoadImage(aPosition, aUrl, aOnImageLoadListener);
				} else if (mAllowLoad && aPosition <= mStopLoadLimit
						&& aPosition >= mStartLoadLimit) {
					doLoadImage(aPosition, aUrl, aOnImageLoadListener);
				}
			}
		});

	}

	private void waitLoadImage() {
		synchronized (lock) {
			// Waits at most once; after waking, loadImage rechecks mAllowLoad in its own
			// condition.
			if (!mAllowLoad) {
				try {
					lock.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void doLoadImage(final Integer aPosition, final String aUrl,
			final OnImageLoadListener aOnImageLoadListener) {
		ThreadPoolUtil.getInstance().execute(
				new LoadImageTask(aPosition, aUrl, aOnImageLoadListener));
	}

	private Drawable getCachedDrawable(String url) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(url);
			return softReference == null ? null : softReference.get();
		}
	}

	/**
	 * Loads an image for a list position. It serves a cached drawable if one exists, otherwise
	 * loads from file or network, and posts the result to the listener through handler. This path
	 * never stores into imageCache.
	 */
	class LoadImageTask implements Runnable {

		private Integer mPosition = null;
		private String mUrl = "";
		private OnImageLoadListener mOnImageLoadListener = null;

		public LoadImageTask(Integer aPosition, String aUrl,
				OnImageLoadListener aOnImageLoadListener) {
			mPosition = aPosition;
			mUrl = aUrl;
			mOnImageLoadListener = aOnImageLoadListener;
		}

		@Override
		public void run() {
			// On a cache hit whose soft reference was cleared, the image is loaded again.
			final Drawable cachedDrawable = getCachedDrawable(mUrl);
			if (cachedDrawable != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mOnImageLoadListener.onImageLoad(mPosition,
								cachedDrawable);
					}
				});
			} else {
				// Null here covers a missing URL, a failed download, a failed decode or out of
				// memory, and all of these are reported as onError.
				final Drawable drawable = loadImageFromUrl(mUrl, false);
				if (drawable != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							mOnImageLoadListener.onImageLoad(mPosition,
									drawable);
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							mOnImageLoadListener.onError(mPosition);
						}
					});
				}
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public void setViewImage(final ImageView v, final String url) {
		// The drawable is set only when it has a positive intrinsic width, which skips null or
		// empty images, and only then is the view recorded.
		final ImageCallback callback = new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if ((imageDrawable != null)
						&& (imageDrawable.getIntrinsicWidth() > 0)) {
					try {
						v.setImageDrawable(imageDrawable);
						imageViewCache.add(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		loadDrawable(url, callback, false);
	}

	/**
	 * 参数1：下载连接 参数2：接口回调 参数3：是否转换图片格式
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback, final boolean isRound) {

		// Each call creates a new handler bound to the calling thread's looper, so the callback
		// runs on that thread, which needs a Looper. The method always returns null, and the image
		// arrives only through the callback.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};
		try {
			ThreadPoolUtil.getInstance().execute(
					new ImageThread(handler, imageUrl, isRound));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	class ImageThread implements Runnable {
		private Handler handler;
		private String imageUrl;
		private boolean isRound = true;

		public ImageThread(Handler handler, String imageUrl, boolean isRound) {
			this.handler = handler;
			this.imageUrl = imageUrl;
		}

		@Override
		public void run() {
			final Drawable cached = getCachedDrawable(imageUrl);
			// A cache hit is sent at once. A failed load sends nothing, so the callback is never
			// called for that URL.
			if (cached != null) {
				handler.sendMessage(handler.obtainMessage(0, cached));
			} else {
				Drawable drawable = loadImageFromUrl(imageUrl, isRound);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(
								drawable));
					}
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * 加载图片，优先读取本地缓存
	 */
	public Drawable loadImageFromUrl(String imageUrl, boolean isRound) {
		Drawable drawable = null;
		if (imageUrl != null) {
			try {
				// The local path is derived from the URL. An existing file is decoded with no
				// network access; otherwise the file is decoded from the same path once
				// ImageDownload.save returns true.
				String filePath = LocalFileUtil.getPhotoPath(imageUrl);
				if (FileUtil.isEixstsFile(filePath)) {
					drawable = Drawable.createFromPath(filePath);
				} else if (ImageDownload.save(imageUrl)) {
					drawable = Drawable.createFromPath(filePath);
				}

			} catch (Exception e) {

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Schedules view clearing and cache recycling on the handler's thread, then
				// returns null.
				recyleVmInView();
			}
		}
		return drawable;
	}

	/** 获取圆角图片 */
	public BitmapDrawable getRoundedDrawable(String filePath) {
		// Decodes the file and rounds its corners with a 5.0 radius through AppUtil.
		return AppUtil.BitmapToDrawable(AppUtil.getRoundedCornerBitmap(
				BitmapFactory.decodeFile(filePath), 5.0f));
	}

	public void recyleVmInView() {
		mDealViewhandler.sendEmptyMessage(0);
	}

	/**
	 * Recycles cached bitmaps on the calling thread without clearing the remembered views first.
	 */
	public void recyleVm() {
		try {
			recyleImageVm();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void recyleImageVm() {
		ArrayList<SoftReference<Drawable>> aList;
		synchronized (imageCache) {
			// The values are copied under the lock, so recycling runs without holding the map's
			// monitor.
			aList = new ArrayList<SoftReference<Drawable>>(imageCache.values());
		}
		for (SoftReference<Drawable> aSoftReference : aList) {
			// Assumes every cached entry is a BitmapDrawable; cleared references are skipped.
			BitmapDrawable bd = (BitmapDrawable) aSoftReference.get();
			Bitmap bitmap = bd == null ? null : bd.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		synchronized (imageCache) {
			imageCache.clear();
		}
		aList.clear();
	}

	/**
	 * Detaches the bitmap from each remembered view, with an index loop over the size read at the
	 * start.
	 */
	private void dealView() {
		try {
			int aSize = imageViewCache.size();
			for (int i = 0; i < aSize; i++) {
				ImageView aImageView = imageViewCache.get(i);
				aImageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
