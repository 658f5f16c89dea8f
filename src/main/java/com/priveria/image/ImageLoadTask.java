/*
 * Downloads one image per task and caches the raw bytes on the SD card under the MD5 of its URL.
 * It then decodes them and reports progress, the bitmap or a failure to an ImageLoader.
 * getInstance returns a shared entry object whose loadImage copies the context, loader, URL and
 * proxy flag into a fresh task before queueing it on the thread pool. run reads the cached file
 * when one exists and otherwise calls downloadImage, which streams the response in 512-byte reads.
 */
package com.priveria.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.util.LocalFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * A single shared entry point; each loadImage call runs on its own task with its own context,
 * loader and URL.
 */
public class ImageLoadTask implements Runnable {
	private Context mContext;
	private ImageLoader mImageLoader;
	private String mUrl;
	/**
	 * The expected length and the bytes read so far, both updated as downloadImage runs.
	 */
	int mFileSize;
	int mDownloadSize;
	public static final int BUFFER_SIZE = 512;
	boolean noProxy;
	
	private static ImageLoadTask _this;
	
	public static ImageLoadTask getInstance(){
		// Created lazily on the first call and reused afterwards.
		if(_this == null){
			_this = new ImageLoadTask();
		}
		return _this;
	}
	
	private ImageLoadTask(){
	}

	public void loadImage(Context mContext,ImageLoader mImageLoader,String mUrl){
		// A new task per call keeps each download's fields apart from the shared instance and from
		// other downloads.
		ImageLoadTask task = new ImageLoadTask();
		task.mContext = mContext;
		task.mImageLoader = mImageLoader;
		task.mUrl = mUrl;
		task.noProxy = this.noProxy;
		ThreadPoolUtil.getInstance().execute(task);
	}
	
	@Override
	public void run() {
		System.gc();
		try {
			Bitmap headerIcon ;
			if(LocalFileUtil.isExistSdCard()){
				LocalFileUtil.createImageFolder(LocalFileUtil.FILE_DIR);
				String fileName = MD5.toMd5(mUrl.getBytes());
				File imageFile = new File(LocalFileUtil.FILE_DIR, fileName);
				// A file that is already cached reports 90 percent before it is decoded from disk.
				if(imageFile.exists()){
					mImageLoader.downloading(90);
					headerIcon = LocalFileUtil.getImageByFilePath(LocalFileUtil.FILE_DIR+fileName, 1, mContext);
				} else {
					byte[] buffer = downloadImage();
					// downloadImage has already reported the error, so this returns without
					// calling finish.
					if(buffer == null){
						return;
					}
					// The bytes are written before decoding, so the cache file holds the raw
					// response even if decoding fails.
					imageFile.createNewFile();
					FileOutputStream fout = new FileOutputStream(imageFile);
				    fout.write(buffer);    
				    fout.close();
				    headerIcon = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				}
			} else {
				// Without an SD card, the image is downloaded every time and never stored.
				byte[] buffer = downloadImage();
				headerIcon = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			}
			mImageLoader.finish(headerIcon);
		} catch (Exception e) {
			e.printStackTrace();
			mImageLoader.error();
		} catch (Error e){
			mImageLoader.error();
		}
	}
	
	public byte[] downloadImage(){
		InputStream is = null;
		int bytesRead = 0;
		int bytesSoFar = 0;
		byte[] data = new byte[BUFFER_SIZE];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		HttpURLConnection _httpCon = null;
		try {
			URL _imgPath = new URL(mUrl);
			String _host = Proxy.getDefaultHost();
			int _port = Proxy.getDefaultPort();
			if (_host != null && _port != -1) {
				new InetSocketAddress(_host, _port);
			}
			try {
				_httpCon = HttpUtil.getHttpURLConnection(mContext,_imgPath);
			} catch (IOException e) {
				e.printStackTrace();
				mImageLoader.error();
				return null;
			}
			// When the length is 0, the Content-length header is parsed directly; a missing header
			// leaves it at 0.
			int _fileLength = _httpCon.getContentLength();
			if (_fileLength == 0) {
				String _cLength = _httpCon.getHeaderField("Content-length");
				if (_cLength != null) {
					_fileLength = Integer.parseInt(_cLength.trim());
				}
			}
			String cType = _httpCon.getContentType();
			int httpStatusCode = _httpCon.getResponseCode();
			// A WML content type or a non-200 status triggers one reconnect, but the check below
			// still uses the status of the first response.
			if (cType.contains("wml") || httpStatusCode != 200) {
				_httpCon.disconnect();
				try {
					_httpCon = HttpUtil.getHttpURLConnection(mContext,_imgPath);
				} catch (IOException e) {
					mImageLoader.error();
					return null;
				}
				_fileLength = _httpCon.getContentLength();
				if (_fileLength == 0) {
					String _cLength = _httpCon.getHeaderField("Content-length");
					if (_cLength != null) {
						_fileLength = Integer.parseInt(_cLength.trim());
					}
				}
			}
			if (httpStatusCode != 200) {
				mImageLoader.error();
				return null;
			}
			mFileSize = _fileLength;
			is = _httpCon.getInputStream();
			int _percent;
			// Reads until the end of the stream, appending each chunk to bos.
			while (-1 != bytesRead) {
					try {
						bytesRead = is.read(data);
						
					} catch (IOException e) {
						e.printStackTrace();
						mImageLoader.error();
						return null;
					}
					if (bytesRead == -1) {
						break;
					}
					try {
						bos.write(data, 0, bytesRead);
						bytesSoFar += bytesRead;
						mDownloadSize = bytesSoFar;
						// Integer math, so 1536 bytes of 2048 give 1536*100/2048 = 75; a length of
						// 0 throws ArithmeticException here, which the catch turns into error()
						// and null.
						_percent = bytesSoFar * 100 / _fileLength;
						mImageLoader.downloading(_percent);
					} catch (Exception e) {
						e.printStackTrace();
						mImageLoader.error();
						return null;
					}
			}
			byte[] iamges = bos.toByteArray();
			return iamges;
		} catch (Exception e) {
			e.printStackTrace();
			mImageLoader.error();
		} finally {
			try {
				// All three closes share one try, so an exception from an earlier step skips the
				// later ones.
				bos.close();
				_httpCon.disconnect();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
