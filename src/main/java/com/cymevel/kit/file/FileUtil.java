package com.cymevel.kit.file;

import android.os.Environment;

import com.priveria.util.LocalFileUtil;
import com.priveria.app.App;
import com.priveria.util.file.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Fixed when the class loads; a later mount or unmount changes only what getSavePath returns.
	 */
	public static final String SDCARD_PATH = getSavePath();

	/**
	 * Where the app saves: the SD card's root; without a card, the internal folder noted by
	 * StorageUtil, or the app's own files folder before that is noted.
	 */
	public static String getSavePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		String internal = StorageUtil.INTERNAL_STORAGE_DIRECTORY;
		if (internal == null && App.getContext() != null) {
			internal = App.getContext().getFilesDir().getAbsolutePath();
		}
		// An empty string when no folder is known.
		return internal == null ? "" : internal;
	}

	public static boolean isExistSdCard() {
		return LocalFileUtil.isExistSdCard();
	}

	public static boolean isEixstsFile(String aPath) {
		return LocalFileUtil.isEixstsFile(aPath);
	}

	public static void createFolder(String aDir) {
		LocalFileUtil.createNewDir(aDir);
	}

	/** dir/name, created empty (with its folders) when absent; failures are only printed. */
	public static File createNewFile(String aDir, String aName) {
		createFolder(aDir);
		File file = new File(aDir, aName);
		try {
			// An existing file is left as it is.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/** dir/name holding just aData; null when it can't be written. */
	public static File createNewFile(String aDir, String aName, byte[] aData) {
		File file = createNewFile(aDir, aName);
		try {
			// false: any existing content is replaced, not appended to.
			FileOutputStream out = new FileOutputStream(file, false);
			out.write(aData);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] getFileContent(String aPath) {
		File file = new File(aPath);
		// Folders and absent paths give null without an exception.
		if (!file.isFile()) {
			return null;
		}
		try {
			return readStream(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads a stream to its end and closes it. */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			data.write(buffer, 0, n);
		}
		in.close();
		return data.toByteArray();
	}

	/** Copies the file at aFrom to the file path aTo; false (printed) when it can't. */
	public static boolean copyfile(String aFrom, String aTo) {
		try {
			InputStream in = new FileInputStream(aFrom);
			// An existing file at aTo is overwritten; its folder must already exist.
			FileOutputStream out = new FileOutputStream(aTo);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean reNameFile(String aFrom, String aTo) {
		// Fails, giving false, when the target is on another file system.
		return new File(aFrom).renameTo(new File(aTo));
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean delFile(String aPath) {
		File file = new File(aPath);
		// listFiles is null for a plain file, so the recursion ends there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delFile(child.getPath());
			}
		}
		// A folder can be deleted only once emptied; the result is that of aPath alone.
		return file.delete();
	}

	/** Deletes a folder with all it holds. */
	public static void delFiles(String aDir) {
		delFile(aDir);
	}
}
