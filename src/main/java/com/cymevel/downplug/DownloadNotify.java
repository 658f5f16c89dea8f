package com.cymevel.downplug;

/**
 * Observer of download progress; called on the download thread.
 */
public interface DownloadNotify {
	/**
	 * Runs on the download thread, so UI changes must be posted to the main thread.
	 */
	void process(TaskStatus aTaskStatus);
}
