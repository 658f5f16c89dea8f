package com.priveria.util.file;

import android.content.Context;

/**
 * Remembers the app's internal files folder at start, for saving when no SD card is mounted.
 */
public class StorageUtil {
	public static String INTERNAL_STORAGE_DIRECTORY;

	/**
	 * Must run before INTERNAL_STORAGE_DIRECTORY is read. Until then the field is null.
	 */
	public static void setInternalStorageDirectory(Context context) {
		INTERNAL_STORAGE_DIRECTORY = context.getFilesDir().getAbsolutePath();
	}
}
