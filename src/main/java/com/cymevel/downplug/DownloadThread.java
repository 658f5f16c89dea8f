/*
 * Downloads one task's URL into a temp file in the task's store folder, then renames it to the
 * task's full path when the byte count reaches the expected size. run repeats a cycle: initRequest
 * opens an HttpURLConnection with a Range header starting at the temp file's length, the response
 * code picks a handler, and readInputStream appends the body to the temp file. Progress and every
 * final outcome go back through TaskInfo.updateProcessInfo. The control methods set the volatile
 * stop flag and mErrorCode from another thread, and the loop checks them before each request and
 * before each read.
 */
package com.cymevel.downplug;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.cymevel.downplug.downloadTask.httpHead.FragmentInfo;
import com.cymevel.downplug.downloadTask.httpHead.HeaderParse;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.downplug.utils.StorePathUtils;
import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;

public class DownloadThread extends Thread {
	private static final String TAG = "DownloadThread:: ";

	/**
	 * Bytes per read; each read is appended to the temp file by a separate write2File call.
	 */
	private static final int BUFFER_SIZE = 0x400;

	/*
	 * 2g，3g网络 每片固定大小 2M==0x200000；1M=0x100000
	 */
	private static final int FRAGMENT_MAX_SIZE_GPRS = 0x100000;

	/* 最大重定向次数 */
	private static final int MAX_REDIRECTS = 5;

	/* 代理网络下每片大小 */
	int mfragmentSize = FRAGMENT_MAX_SIZE_GPRS;

	/* 第一次重试延迟时间（秒） */
	public static final int RETRY_FIRST_DELAY = 5;

	/* 最小通知进度字节数2kb */
	public static final int MIN_PROGRESS_STEP = 2048;

	/* 最小通知进度间隔时间（毫秒） */
	public static final long MIN_PROGRESS_TIME = 1000;

	private Context mContext = null;

	/* 当前请求结果状态码 */
	private int mResponseCode = 0;

	/* 失败次数 */
	private int mFailedCount = 0;
	/* 重定向次数 */
	private int mRedirectCount = 0;

	/* 已下载字节数 */
	private long mByteSoFar = 0;

	/* 本次下载的分片信息 */
	private FragmentInfo mCurrentFragmentInfo;

	/* 内容类型 */
	private String mContentType = null;

	/* 存储名字 */
	private String mFileName = null;

	/* 临时存储路径 */
	private String mTmpFileName = null;

	/* 最大重试次数 */
	private int MAX_RETRIES = 4;

	/**
	 * Set by stopDownload and delDownload; clearErrorCode checks it so a progress notice cannot
	 * wipe out a stop.
	 */
	private volatile boolean isStopDownload = false;

	/**
	 * 0 while running; codes set in this class are 2 pause, 3 delete, 4 complete, 5 network
	 * failure, 6 client error, 7 server error, 9 storage failure and 12 too many redirects.
	 */
	private volatile int mErrorCode = 0;

	/* 当前url */
	private String mRedirectUrl;

	/* 当前url刷新中referer */
	private String mCurrentRefereUrlStr = null;

	/**
	 * One connection per request; closeHttp sets it to null, so each new request opens a fresh
	 * one.
	 */
	private HttpURLConnection mHttp;
	/* 代理 */
	private Proxy mProxy;

	/* 任务信息 */
	private TaskInfo mTaskInfo;

	/**
	 * Resume point: starts from the task's saved size, but a saved size of 0 deletes any old temp
	 * file first, and an existing temp file's length then takes over. With no temp path, code 9 is
	 * reported at once.
	 */
	public DownloadThread(Context aContext, TaskInfo aTaskInfo) {
		mContext = aContext;
		mTaskInfo = aTaskInfo;

		mByteSoFar = aTaskInfo.getDownloadSize();
		mTmpFileName = initTempFilePath(mTaskInfo);
		if (mTmpFileName == null) {
			/* 存储异常 */
			mErrorCode = 9;
			mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(), mTaskInfo.getDownloadSize(),
					3, 0, mErrorCode);
		} else {
			File mTemFile = new File(mTmpFileName);
			if (mByteSoFar == 0) {
				FileUtil.delFile(mTmpFileName);
			}
			if (mTemFile.exists()) {
				mByteSoFar = mTemFile.length();
			}
		}

		mFileName = null;

	}

	/**
	 * Resets the stop flag, counters and code before start; it does nothing while the thread is
	 * alive.
	 */
	protected synchronized void startDownload() {
		if (!isAlive()) {
			isStopDownload = false;
			mRedirectCount = 0;
			mFailedCount = 0;
			mErrorCode = 0;
			start();
		}
	}

	protected synchronized void stopDownload() {
		isStopDownload = true;
		mErrorCode = 2;
	}

	protected synchronized void delDownload() {
		isStopDownload = true;
		mErrorCode = 3;
	}

	/**
	 * Each pass re-checks stop state and then makes one request. 2xx bodies are read and the loop
	 * continues; other codes go to the case handlers and then a 250 ms pause. A completed download
	 * (code 4) returns on the next pass.
	 */
	public void run() {
		while (true) {
			try {
				/* 重置本次分片信息 */
				mCurrentFragmentInfo = null;
				/* 任务已暂停 */
				if (2 == mTaskInfo.getControlStatus()) {
					mErrorCode = 2;
				}
				/* 下载已完成 */
				if (4 == mErrorCode) {
					return;
				}

				// Any code other than 0, such as 12 left by redirectCase or 6 by clientErrorCase,
				// is reported and ends the loop here.
				if (mErrorCode != 0 || isStopDownload) {
					/* 通知任务暂停或停止 */
					mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar,
							3, 0, mErrorCode);
					break;
				}

				// initRequest returns false only when no temp path can be made.
				if (!initRequest()) {
					mErrorCode = 9;
					/* 通知任务存储异常 */
					mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(),
							mTaskInfo.getDownloadSize(), 3, 0, mErrorCode);
					return;
				}

				/* 从服务器获得响应 */
				mResponseCode = mHttp.getResponseCode();

				// A 5xx response adds to the retry count, and sets and reports code 7 once the
				// retries are used up.
				if (mResponseCode >= 500) {
					serverErrorCase();
				} else if (mResponseCode >= 400) {
					clientErrorCase();
				} else if (mResponseCode >= 300) {
					redirectCase();
				} else if (mResponseCode < 200) {
					/* 其他响应码非法响应码 */
					phoneErrorCase(new Exception(""));
				} else {
					/* wap网络 重定向获得直连url */
					if (NetUtil.isWap(mHttp)) {
						redirectCase();
						continue;
					}

					/* 获取响应头信息 */
					mCurrentFragmentInfo = HeaderParse.parseHeader(mHttp);

					/* Chunk mode */
					if (mCurrentFragmentInfo.isChunkMode()) {
						/*
						 * 分片模式是http1.1的专属，一般用在没有办法确定 服务端文件大小时。
						 * 考虑到这种请求可能是自发URL访问，这里不做处理。
						 */
						phoneErrorCase(new Exception("isChunkMode"));
					} else if (206 == mResponseCode || 200 == mResponseCode) {
						// A 200 means the server ignored the Range header and is sending the whole
						// file, so the partial temp file is discarded and writing starts from byte
						// 0.
						if (200 == mResponseCode && mByteSoFar > 0) {
							FileUtil.delFile(mTmpFileName);
							mByteSoFar = 0;
						}
						// false means stopped or a write failed; true covers end of stream and
						// read errors, which are handled on the next pass.
						if (!readInputStream()) {
							break;
						}
						continue;
					} else {
						/* 其他响应码非法响应码 */
						phoneErrorCase(new Exception(""));
					}
				}
			} catch (MalformedURLException e) {
				phoneErrorCase(e);
			} catch (IOException e) {
				phoneErrorCase(e);
			}
			// MAX_RETRIES is 4, so the fifth failure ends the loop; each handler has already set
			// its code by then.
			if (mFailedCount > MAX_RETRIES) {
				break;
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}
		}

		/* 任务已删除，清除临时文件 */
		if (4 == mTaskInfo.getControlStatus()) {
			// Runs after the loop ends, so a delete (control status 4) removes the partial data
			// even when the loop stopped for another reason.
			if (mTmpFileName == null) {
				mTmpFileName = initTempFilePath(mTaskInfo);
			}
			FileUtil.delFile(mTmpFileName);
			mErrorCode = 3;

			mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar,
					3, 0, mErrorCode);
		}

	}

	/**
	 * 请求初始化
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private boolean initRequest() throws MalformedURLException, IOException {
		/* 本次请求url */
		URL _url = null;

		/* 每次请求重新获取apn */
		mProxy = NetUtil.getApnProxy(mContext);
		// Drops any connection left over from the previous pass before opening another.
		if (mHttp != null) {
			closeHttp();
		}

		/* 获取referer */
		mCurrentRefereUrlStr = mRedirectUrl;

		/* 重定向前使用初始url */
		if (mRedirectUrl == null) {
			_url = new URL(mTaskInfo.getUrl());
		} else {
			_url = new URL(mRedirectUrl);
		}
		/* 打开Http连接 */
		mHttp = (HttpURLConnection) _url.openConnection();

		mHttp.addRequestProperty("Connection", "Keep-Alive");

		// After a redirect the Referer header carries mRedirectUrl; before any redirect it uses
		// the referer stored on the task, if there is one.
		if (null != mCurrentRefereUrlStr) {
			mHttp.addRequestProperty("Referer", mCurrentRefereUrlStr);
		} else {
			if (mTaskInfo.getHttpRefere() != null) {
				mHttp.addRequestProperty("Referer", mTaskInfo.getHttpRefere());
			}
		}

		mCurrentRefereUrlStr = _url.toString();

		/* 本次请求不使用POST */
		mHttp.setDoOutput(false);
		/* 本次请求使用从服务器获取 */
		mHttp.setDoInput(true);
		/* 不自动做跳转，增加代码可控性 */
		mHttp.setInstanceFollowRedirects(false);

		// GET is the default for HttpURLConnection, so an ignored ProtocolException leaves the
		// request unchanged.
		try {
			mHttp.setRequestMethod("GET");
		} catch (ProtocolException e) {
		}

		// Adds the Range header and makes sure the temp path exists; its result becomes
		// initRequest's result.
		return nextFragementSize();
	}

	/**
	 * 读取输入流，同时写入存储
	 * 
	 * @return 正常且未达到片末为true 否则false
	 */
	private boolean readInputStream() {
		int bytesRead = 0;

		/* 最小通知大小 2kb */
		final int _miniNotifSize = MIN_PROGRESS_STEP;
		byte data[] = new byte[BUFFER_SIZE];

		/* 上次查询到现在未通知大小 */
		int showStep = 0;
		/* 本次下载的总字节数 */
		long totalDownloadSize = 0;
		/* 起始时间 */
		long startTime = System.currentTimeMillis();
		/* 上次通知时间 */
		long timeLastNotification = startTime;
		/* 文件大小 */
		long _fileSize = mCurrentFragmentInfo.getFileSize();

		// The name is read from the first successful response and kept for all later notices.
		if (mFileName == null) {
			mFileName = getFileNameInHttp();
		}

		while (true) {
			if (2 == mTaskInfo.getControlStatus()) {
				mErrorCode = 2;
			}

			// Checked before every 1 KB read, so a pause or stop takes effect within one buffer.
			if (mErrorCode != 0 || isStopDownload) {
				/* 通知任务暂停或停止 */
				mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar,
						3, 0, mErrorCode);
				return false;
			}
			try {
				bytesRead = mHttp.getInputStream().read(data);

				if (-1 == bytesRead) {
					/* 判断文件大小是否相符 */
					if (200 == mResponseCode) {
						// A 200 response counts as complete once the bytes held reach the
						// Content-Length; a 206 counts as complete once they reach the parsed
						// total file size.
						if (mCurrentFragmentInfo.getContentLength() <= mByteSoFar) {
							mErrorCode = 4;
							FileUtil.reNameFile(mTmpFileName, mTaskInfo.getFullPath());
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, 0, mErrorCode);
						}
					} else if (206 == mResponseCode) {
						/* 满足任务的局部条件，任务完成 */
						if (_fileSize <= mByteSoFar) {
							mErrorCode = 4;
							FileUtil.reNameFile(mTmpFileName, mTaskInfo.getFullPath());
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, 0, mErrorCode);
						}
					}
					// Returning true without setting code 4, for example at the end of a proxy
					// fragment, makes run send another Range request from the new offset.
					return true;
				}

				// mByteSoFar grows only after a write succeeds, so it stays equal to the temp
				// file's length.
				if (write2File(data, bytesRead)) {
					/* 上次更新到现在的数据增量 */
					showStep += bytesRead;
					/* 已下载的实际总字节数 */
					mByteSoFar += bytesRead;
					/* 本次下载的总字节数 */
					totalDownloadSize += bytesRead;
					/* 当前时间 */
					long now = System.currentTimeMillis();
					/* 刚刚启动的第一次通知 */
					if (startTime == timeLastNotification) {
						// First notice: with 1024 bytes and 0 ms elapsed, the time falls back to
						// 500 and the speed is 1024*1000/500 = 2048 B/s. timeLastNotification then
						// equals now, and if now is still startTime this branch runs again, which
						// keeps now - startTime above zero in the else branch.
						long _jgtime = (now - timeLastNotification);
						/* 为0抛出异常，此处保护下 */
						if (_jgtime <= 0) {
							_jgtime = 500;
						}
						int _speed = (int) (showStep * 1000 / _jgtime);
						/* 正常状态，重置错误码 */
						clearErrorCode();
						/* 通知任务正在下载 */
						mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar,
								3, _speed,
								mErrorCode);
						timeLastNotification = now;
					} else if (showStep > _miniNotifSize || (now - timeLastNotification) > MIN_PROGRESS_TIME) {
						/* 平均速度 */
						int averageSpeed = (int) (1000 * totalDownloadSize / (now - startTime));
						long _jgtime = (now - timeLastNotification);
						if (_jgtime <= 0) {
							_jgtime = 500;
						}
						int _speed = (int) (showStep * 1000 / _jgtime);
						showStep = 0;
						// Reports the larger of the average and the recent speed; for example,
						// 3072 bytes in 600 ms gives 5120 B/s, which beats 10240 bytes in 4000 ms
						// (2560 B/s), so 5120 is sent.
						if (averageSpeed > _speed) {
							/* 正常状态，重置错误码 */
							clearErrorCode();
							/* 通知任务正在下载 */
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar,
									3, averageSpeed,
									mErrorCode);
						} else {
							/* 正常状态，重置错误码 */
							clearErrorCode();
							/* 通知任务正在下载 */
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar,
									3, _speed,
									mErrorCode);
						}
						timeLastNotification = now;
					}
				} else {
					mErrorCode = 9;
					/* 通知任务存储异常 */
					mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar,
							3, 0, mErrorCode);
					return false;
				}
			} catch (Exception e) {
				/* 读取失败 */
				e.printStackTrace();
				// The connection is closed, so run checks the codes and reconnects from the temp
				// file; past the retry limit phoneErrorCase has set error code 5 and run stops.
				phoneErrorCase(e);
				return true;
			}
		}
	}

	/**
	 * 下一分片前，有掉线重新连接的机会，同时进行一些初始化工作
	 * 
	 * @return
	 */
	private boolean nextFragementSize() {
		// With no APN proxy the range is open-ended; with a proxy it covers one fragment, for
		// example bytes=0-1048575 for the 1 MB default.
		boolean _isInited = false;
		if (mProxy == null) {
			mHttp.addRequestProperty("Range", "bytes=" + mByteSoFar + "-");
		} else {
			/* 每次只下载指定片段 */
			mHttp.addRequestProperty("Range", "bytes=" + mByteSoFar + "-"
					+ (mByteSoFar + mfragmentSize - 1));
		}

		if (mTmpFileName == null) {
			mTmpFileName = initTempFilePath(mTaskInfo);
		}

		if (mTmpFileName == null) {
			mErrorCode = 9;

			/* 存储异常立即通知 */
			mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(),
					mTaskInfo.getDownloadSize(), 3,
					0, mErrorCode);
		} else {
			File mTemFile = new File(mTmpFileName);
			// The temp file's length is read again here, so mByteSoFar matches the data on disk
			// before the next response is read.
			mByteSoFar = mTemFile.length();
			_isInited = true;
		}

		return _isInited;
	}

	private void redirectCase() {

		// The count is reset only by startDownload, so redirects add up across retries.
		mRedirectCount++;

		/* 保存refere地址 */
		mTaskInfo.setHttpRefere(mHttp.getURL().toString());

		mRedirectUrl = mHttp.getHeaderField("Location");
		// A 3xx without Location pushes the count to the limit, so code 12 is set below.
		if (mRedirectUrl == null) {
			mRedirectCount = MAX_REDIRECTS;
		} else {
			try {
				// Resolves a relative Location against the current URL; if that fails, the raw
				// header value is used as it is.
				mRedirectUrl = new URL(mHttp.getURL(), mRedirectUrl).toString();
			} catch (MalformedURLException e) {
			}
		}

		if (MAX_REDIRECTS == mRedirectCount) {
			mErrorCode = 12;
		}

		closeHttp();
	}

	/**
	 * Synchronized with the stop methods so that a code set by stopDownload or delDownload stays
	 * in place.
	 */
	private synchronized void clearErrorCode() {
		if (!isStopDownload) {
			mErrorCode = 0;
		}
	}

	private void serverErrorCase() {
		mFailedCount++;
		/* 暂不通知UI，等待自动恢复有限次后再通知 */
		if (mFailedCount > MAX_RETRIES) {
			mErrorCode = 7;
			mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar,
					3, 0, mErrorCode);
		}

		closeHttp();
	}

	private void clientErrorCase() {
		mFailedCount++;
		/* 413 请求下载分片太大 */
		if (413 == mResponseCode) {
			// 413 halves the fragment: 1048576, then 524288, then 262144, then 131072, then 65536.
			// The last one is at or below 102400, so retries are treated as used up.
			mfragmentSize = mfragmentSize / 2;
			/* 分片最小100k，更小网络根本不可用，直接退出处理 */
			if (mfragmentSize <= 50 * 1024 * 2) {
				mFailedCount = MAX_RETRIES;
			}
		} else if (416 == mResponseCode) {
			/* 416 请求范围无效 */
			mFailedCount = MAX_RETRIES;
		}

		// A 416 sent after every byte has arrived, with a known non-zero size, is treated as
		// completion: the temp file is renamed and code 4 is reported.
		if (mByteSoFar == mTaskInfo.getFileSize() && 0 != mTaskInfo.getFileSize()) {
			/*
			 * 相等表明前面已经下载完成了，这里只发起了一个416 的无用请求 所以此处直接认为是下载完成
			 */
			mErrorCode = 4;
			FileUtil.reNameFile(mTmpFileName, mTaskInfo.getFullPath());
			mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mByteSoFar, mByteSoFar, 3, 0, mErrorCode);
		} else if (MAX_RETRIES == mFailedCount) {
			/* 在整个连接的时候重试次数异常立即通知 */
			mErrorCode = 6;
		}

		closeHttp();
	}

	private void phoneErrorCase(Exception e) {
		// Covers I/O errors, chunked responses and status codes outside the handled ranges; code 5
		// is reported only after the fifth failure.
		mFailedCount++;

		if (mFailedCount > MAX_RETRIES) {
			/* 在整个连接的时候重试次数异常立即通知 */
			mErrorCode = 5;

			/* 手机网络异常立即通知 */
			mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar,
					3, 0, mErrorCode);
		}
		closeHttp();
	}

	/**
	 * 每次获得的片段，放在存储中
	 * 
	 * @param aFragmentData
	 * @return
	 */
	private boolean write2File(byte[] aFragmentData, int aSize) {

		boolean _writed = false;
		try {
			// Opened in append mode for each buffer, so the file only grows and its length is the
			// resume offset.
			FileOutputStream _outStream = new FileOutputStream(mTmpFileName, true);
			_outStream.write(aFragmentData, 0, aSize);
			_outStream.close();
			_writed = true;
		} catch (Exception e) {
			_writed = false;
		}

		return _writed;

	}

	/**
	 * 从连接中获取正确文件名
	 * 
	 * @return
	 */
	private String getFileNameInHttp() {

		String _inHeaderFileName = HeaderParse.choseFileNameInHttp(mHttp, mTaskInfo.getUrl());

		mContentType = HeaderParse.getContentType(mHttp);

		return toPlainFileName(_inHeaderFileName);
	}

	/**
	 * 只保留文件名部分，去掉其中的目录
	 * 
	 * @param aName
	 * @return
	 */
	private static String toPlainFileName(String aName) {
		// Removes any directory part; for example, "a\\b/c.apk" becomes "c.apk", and "." or ".."
		// becomes "_" or "__".
		if (aName == null) {
			return null;
		}
		String _name = aName.replace('\\', '/');
		_name = _name.substring(_name.lastIndexOf('/') + 1);
		if (".".equals(_name) || "..".equals(_name)) {
			_name = _name.replace('.', '_');
		}
		return _name;
	}

	private static String initTempFilePath(TaskInfo aTaskInfo) {
		String tempFilePath = null;
		// Returns null when FileUtil reports no save path or the store folder cannot be created.
		// The name is the MD5 of the URL's bytes, so the same URL always maps to the same temp
		// file.
		if (!TextUtils.isEmpty(FileUtil.getSavePath())) {
			File mDownloadFolder = new File(aTaskInfo.getStoreFolder());
			if (!mDownloadFolder.isDirectory()) {
				if (!mDownloadFolder.mkdirs())
					return null;
			}
			tempFilePath = mDownloadFolder.getPath() + File.separator
					+ MD5.toMd5(aTaskInfo.getUrl().getBytes());

		}

		return tempFilePath;
	}

	public int decideFileNameInPhone() {

		// + 根据url获取服务端文件名
		if (mFileName == null) {
			String _inHttpfilename = getFileNameInHttp();

			String _extension = null;
			String _filenamePrefix = _inHttpfilename;
			// + 根据url带的文件名作为前缀名字
			int dotIndex = _inHttpfilename.lastIndexOf('.');

			// + 如果url带的名字没有后缀，就用推测后缀做当前下载的后缀名称
			if (dotIndex < 0) {
				_extension = StorePathUtils.chooseExtensionFromMimeType(
						mContentType, true);
			}
			// + 如果url带的文件名字有后缀，就用url带的后缀名称做当前下载的后缀名称
			else {
				_extension = StorePathUtils.chooseExtensionFromFilename(
						mContentType, _inHttpfilename);
				_filenamePrefix = _inHttpfilename.substring(0, dotIndex);
			}
			// + 6 确定一个不重名的文件名

			// +a 获取sd卡的路径
			File mDownloadFolder = null;
			if (!TextUtils.isEmpty(FileUtil.getSavePath())) {
				mDownloadFolder = new File(DownPathUtils.DEFAULT_DL_SUBDIR);
				if (!mDownloadFolder.isDirectory()) {
					mDownloadFolder.mkdir();
				}
			}

			// +b 获取sd卡的空目录字节数
			StatFs stat = new StatFs(mDownloadFolder.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();

			// +c 获取当前下载文件字节数
			int contentLength = mHttp.getContentLength();

			// +e 获得当前分享字节块最新的文件名
			String _filename = mDownloadFolder.getPath() + File.separator
					+ _filenamePrefix;
			_filename = StorePathUtils.chooseUniqueFilename(_filename,
					_extension);
		}

		return 0;
	}

	/**
	 * Setting the field to null makes repeated calls do nothing and lets initRequest skip its own
	 * close.
	 */
	private void closeHttp() {
		// 关闭连接操作
		if (mHttp != null) {
			mHttp.disconnect();
			mHttp = null;
		}
	}
}
