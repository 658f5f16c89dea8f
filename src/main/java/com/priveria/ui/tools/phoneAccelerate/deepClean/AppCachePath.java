/*
 * Holds one app's cache paths, totals their size on disk and deletes them. Paths are collected
 * with addToPaths. calculateSize walks each path recursively and stores the total in mSize.
 * clearAppCache runs rm -r on each existing path when isSelect is true and reports each path to
 * mScanListener.
 */
package com.priveria.ui.tools.phoneAccelerate.deepClean;

import com.priveria.ui.tools.phoneAccelerate.scan.ScanListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppCachePath {
	private String mAppName;
	private String mPkgName;
	public long mSize;
	private ArrayList<String> mPaths;

	public String getmAppName() {
		return mAppName;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public String getmPkgName() {
		return mPkgName;
	}

	public void setmPkgName(String mPkgName) {
		this.mPkgName = mPkgName;
	}

	public ArrayList<String> getmPaths() {
		return mPaths;
	}

	/**
	 * The list is created on the first add, so getmPaths returns null until a path is added.
	 */
	public void addToPaths(String aPaths) {
		if (mPaths == null) {
			mPaths = new ArrayList<String>();
		}
		mPaths.add(aPaths);
	}

	public ScanListener mScanListener;

	public AppCachePath() {
	}

	public long calculateSize() {
		long _fsize = 0;
		if (mPaths != null) {
			int _size = mPaths.size();
			for (int i = 0; i < _size; i++) {
				String aFilePath = mPaths.get(i);
				_fsize += getFileSize(aFilePath);
			}
		}
        mSize = _fsize;
		return _fsize;
	}

	/**
	 * A missing path or a directory whose listing is null counts as 0. A directory holding a
	 * 100-byte file and a subfolder with a 50-byte file totals 150.
	 */
	private long getFileSize(String aPath) {
		long _fsize;
		File f = new File(aPath);
		if(!f.exists()){
			return 0;
		}
		if (f.isDirectory()) {
			_fsize = 0;
			File[] files = f.listFiles();
			if(files == null){
				return 0;
			}
			for (File aFile : files) {
				if (aFile.isDirectory()) {
					_fsize += getFileSize(aFile.getAbsolutePath());
				} else {
					_fsize += aFile.length();
				}
			}
		} else {
			_fsize = f.length();
		}
		return _fsize;

	}
    /**
     * Starts as true, so an entry is cleared unless it is deselected.
     */
    public boolean isSelect = true;
	public void clearAppCache() {
		if(mPaths == null || isSelect == false){
			return;
		}
		
		int _size = mPaths.size();
		for (int i = 0; i < _size; i++) {
			String aFilePath = mPaths.get(i);
			delFiles(aFilePath);
		}
	}

	private void delFiles(String fileDirPath) {
		File f = new File(fileDirPath);
		if (f.exists()) {
			try {
				// Path passed as a single argument so spaces can't split it into extra targets
				Runtime.getRuntime().exec(new String[] { "rm", "-r", fileDirPath });
				// exec returns once the process starts, so the listener is told before rm
				// finishes; after an IOException it is not called.
				if (mScanListener != null) {
					mScanListener.onClearing(f.getAbsolutePath());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
