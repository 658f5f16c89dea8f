package com.cymevel.kit.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one pool for background work; tasks never wait for a free thread. */
public class ThreadPoolUtil {

	private static ThreadPoolUtil instance;

	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public static synchronized ThreadPoolUtil getInstance() {
		if (instance == null) {
			instance = new ThreadPoolUtil();
		}
		return instance;
	}

	public void execute(Runnable aTask) {
		mExecutor.execute(aTask);
	}
}
