/*
 * Walks the external storage root recursively on a pool thread and sorts each recognised file into
 * one of five FileType buckets, one per MimeUtils type code. The listener gets scan with the path
 * for each matched file, and over once when the walk ends. startScan submits the work only while
 * isScanOver is false, and it sets that flag before submitting. The buckets are filled on the pool
 * thread while other threads may read them.
 */
package com.priveria.ui.tools.fileManager.fileCore;

import com.cymevel.kit.thread.ThreadPoolUtil;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class ScanTypeEngine implements Runnable {
	/**
	 * Holds five entries, created in the constructor, so index 0 to 4 equals the type code
	 * returned by MimeUtils.
	 */
	public ArrayList<FileType> mTypes = new ArrayList<FileType>();
	private TypeListener mTypeListener;
	public boolean isScan = true;
	public boolean isScanOver = false;

	public ScanTypeEngine() {
		addTypeList();
	}

	public void setListener(TypeListener aTypeListener) {
		this.mTypeListener = aTypeListener;
	}

	private void addTypeList() {
		for (int i = 0; i < 5; ++i)
			this.mTypes.add(new FileType());
	}

	public void startScan() {
		// Setting isScanOver before submitting means any later call does nothing, even after the
		// scan completes. Each engine scans once.
		if (!this.isScanOver) {
			this.isScanOver = true;
			ThreadPoolUtil.getInstance().execute(this);
		}
	}

	@Override
	public void run() {

		filter(new File(FileUtil.SDCARD_PATH));
		this.isScan = false;
		if (this.mTypeListener != null) {
			this.mTypeListener.over();
		}
		this.isScanOver = true;
		System.gc();
	}

	public void filter(File aFile) {
		if ((aFile == null) || (!aFile.exists()))
			return;
		if (aFile.isDirectory()) {
			filterDir(aFile);
		} else if (aFile.isFile())
			try {
				checkFileType(aFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void checkFileType(File aFile) throws Exception {
		if ((aFile == null) || (!aFile.exists())) {
			return;
		}

		int aType = MimeUtils.getFileTypeByFilePath(aFile.getAbsolutePath());
		switch (aType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// Codes 0 to 4 fall through to this shared branch.
			this.mTypes.get(aType).add(aFile);
			if (this.mTypeListener != null)
				this.mTypeListener.scan(aFile.getAbsolutePath());
		// UN (-1) and any other code fall through to here and the file is ignored.
		default:
		}
	}

	private void filterDir(File aFile) {
		File[] aFiles = aFile.listFiles();
		// listFiles returns null for unreadable directories or on I/O errors, and such directories
		// are then skipped.
		if (aFiles == null)
			return;
		for (File aChildFile : aFiles)
			if (folderFilter(aChildFile))
				filter(aChildFile);
	}

	/**
	 * A directory is skipped when its name starts with "." or "tencent"/"Tencent". A plain file
	 * always passes.
	 */
	protected boolean folderFilter(File f) {
		if (f.isDirectory()) {
			String folder = f.getName();
			if ((folder == null)
					|| ((!folder.startsWith("."))
							&& (!folder.startsWith("tencent")) && (!folder
							.startsWith("Tencent"))))
				return true;
			return false;
		}

		return true;
	}
}
