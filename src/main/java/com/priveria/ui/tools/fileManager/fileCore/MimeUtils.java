/*
 * Sorts a path into one of five file categories by its extension, returning the matching FILE_TYPE
 * code or UN (-1) when nothing matches. Each category is a static map filled once in the static
 * block. Only whether a key is present matters, since every key maps to itself.
 */
package com.priveria.ui.tools.fileManager.fileCore;

import java.util.HashMap;

public final class MimeUtils {
	public static final int UN = -1;
	public static final int FILE_TYPE_IMAGE = 0;
	public static final int FILE_TYPE_MUSIC = 1;
	public static final int FILE_TYPE_MOVIES = 2;
	public static final int FILE_TYPE_APK = 3;
	public static final int FILE_TYPE_DOC = 4;
	public static HashMap<String, String> mMusic = new HashMap<String, String>();
	public static HashMap<String, String> mImage = new HashMap<String, String>();
	public static HashMap<String, String> mMovies = new HashMap<String, String>();
	public static HashMap<String, String> mApk = new HashMap<String, String>();
	public static HashMap<String, String> mDoc = new HashMap<String, String>();

	static {
		mImage.put("png", "png");
		mImage.put("jpg", "jpg");
		mImage.put("jpeg", "jpeg");
		mImage.put("gif", "gif");
		mImage.put("bmp", "bmp");

		mMusic.put("mp3", "mp3");
		mMusic.put("wma", "wma");
		mMusic.put("m4a", "m4a");
		mMusic.put("m4p", "m4p");

		mMovies.put("m4v", "m4v");
		mMovies.put("wmv", "wmv");
		mMovies.put("3gp", "3gp");
		mMovies.put("mp4", "mp4");

		mApk.put("apk", "apk");

		mDoc.put("doc", "doc");
		mDoc.put("docx", "docx");

		mDoc.put("xls", "xls");
		mDoc.put("xlsx", "xlsx");

		mDoc.put("ppt", "ppt");
		mDoc.put("pptx", "pptx");

		mDoc.put("pdf", "pdf");

		mDoc.put("zip", "zip");
		mDoc.put("7z", "7z");

		mDoc.put("txt", "txt");
	}

	public static int getFileTypeByFilePath(String aFilePath) throws Exception {
		// The extension is the text after the last dot, lowercased and trimmed, so "/a/PHOTO.JPG"
		// gives "jpg" and returns 0. A name without a dot gives lastIndexOf -1, so the whole path
		// is used and usually matches nothing. A null path throws, which the declared Exception
		// lets callers catch.
		String aType = aFilePath.substring(aFilePath.lastIndexOf(".") + 1)
				.toLowerCase().trim();
		// The maps are checked in the order doc, apk, movies, music, image, and the literal
		// results equal the FILE_TYPE constants.
		if (mDoc.get(aType) != null)
			return 4;
		if (mApk.get(aType) != null)
			return 3;
		if (mMovies.get(aType) != null)
			return 2;
		if (mMusic.get(aType) != null)
			return 1;
		if (mImage.get(aType) != null)
			return 0;
		return -1;
	}
}
