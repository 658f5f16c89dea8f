/*
 * Collects the files of one category and keeps a running byte total: add appends a file and adds
 * its current length to mSize.
 */
package com.priveria.ui.tools.fileManager.fileCore;

import java.io.File;
import java.util.ArrayList;

/**
 * 存放同一类型文件的集合类
 *
 */
public class FileType {
	public ArrayList<File> mPaths;
	public long mSize;

	public FileType() {
		this.mPaths = new ArrayList<File>();
	}

	public int getTypeCount() {
		return this.mPaths.size();
	}

	public String toString() {
		return "current file size =" + this.mPaths.size();
	}

	public void add(File aFile) {
		this.mPaths.add(aFile);
		this.mSize += aFile.length();
	}
}
