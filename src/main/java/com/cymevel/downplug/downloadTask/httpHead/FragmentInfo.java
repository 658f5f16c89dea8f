package com.cymevel.downplug.downloadTask.httpHead;

/**
 * Header facts of one response: chunked transfer, total file size and the length of this body.
 */
public class FragmentInfo {
	private boolean mChunkMode;
	private long mFileSize;
	/**
	 * -1 when Content-Length is absent or not a number.
	 */
	private long mContentLength;

	/**
	 * Only classes of this package build it.
	 */
	FragmentInfo(boolean aChunkMode, long aFileSize, long aContentLength) {
		mChunkMode = aChunkMode;
		mFileSize = aFileSize;
		mContentLength = aContentLength;
	}

	public boolean isChunkMode() {
		return mChunkMode;
	}

	/* 整个文件的大小：206 取 Content-Range 的总长，200 取 Content-Length */
	public long getFileSize() {
		return mFileSize;
	}

	/* 本次响应体的长度，未知为 -1 */
	public long getContentLength() {
		return mContentLength;
	}
}
