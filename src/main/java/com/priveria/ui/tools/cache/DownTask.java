/*
 * Loads icons on a shared pool of worker threads. Each queued string is fetched as a network image
 * or an installed app icon, then stored in the shared DrawableStation. Each successful load then
 * posts an adapter refresh through HandlerUpdateUI.
 */
package com.priveria.ui.tools.cache;

import android.graphics.drawable.Drawable;

import com.priveria.app.App;
import com.priveria.ui.tools.image.ImageDownload;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.SoftHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理，启动多个线程，读取需要下载的 图标
 * 侧重与控制
 *
 */

public class DownTask {

	private static DownTask mDownTask = null;
	private BlockingQueue<Runnable> workQueue = null;
	private ThreadPoolExecutor threadPool = null;
	private DrawableStation mStation = null;

	static {
		mDownTask = new DownTask();
	}

	private DownTask() {
		mStation = DrawableStation.getDataStation();
		workQueue = new LinkedBlockingQueue<Runnable>();
		// The queue is unbounded, so once five threads are busy new work waits in it instead of
		// growing the pool toward ten.
		threadPool = new ThreadPoolExecutor(5, 10, 5, TimeUnit.SECONDS,
				workQueue, new ThreadPoolExecutor.CallerRunsPolicy());
	}

	public static DownTask getDownTask() {
		return mDownTask;
	}

	public void addTask(String imageUrl) {
		threadPool.execute(new DownTaskThread(imageUrl));
	}

	private class DownTaskThread implements Runnable {

		private String imageUrl;
		private boolean isRound = false;
		private Drawable drawable = null;

		public DownTaskThread(String imageUrl) {

			this.imageUrl = imageUrl;
		}

		@Override
		public void run() {
			if (imageUrl != null) {
				if (imageUrl.startsWith("http://")) {
					drawable = ImageDownload.loadImageFromUrl(
							LocalFileUtil.FILE_DIR, imageUrl);
				} else {
					drawable = SoftHandler.getInstallIcon(App.getContext(),
							imageUrl);
				}
				// A failed load leaves the cache and UI untouched.
				if (drawable != null) {
					mStation.setDrawable(imageUrl, drawable);
					HandlerUpdateUI.updateUI();
				}
			}
		}
	}
}
