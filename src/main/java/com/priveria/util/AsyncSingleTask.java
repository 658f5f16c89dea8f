package com.priveria.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Like AsyncTask, but every task runs in turn on one shared background thread;
 * onPostExecute is called on the main thread.
 */
public abstract class AsyncSingleTask<Params, Progress, Result> {
	/**
	 * One thread for all subclasses: a slow task delays every task queued after it.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final AsyncSingleTask<Params, Progress, Result> execute(final Params... params) {
		sExecutor.execute(new Runnable() {
			public void run() {
				// An exception thrown here is not caught, so onPostExecute is skipped for that
				// task.
				final Result result = doInBackground(params);
				sHandler.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		// Returns at once, before doInBackground has run.
		return this;
	}
}
