package com.cymevel.downplug.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Picks the extension and a free file name for a download.
 */
public class StorePathUtils {

	/* 最多尝试的重名序号 */
	private static final int MAX_UNIQUE_INDEX = 1000;

	public static String chooseExtensionFromMimeType(String aMimeType, boolean aUseDefaults) {
		if (aMimeType != null) {
			String _ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(aMimeType);
			if (_ext != null) {
				return "." + _ext;
			}
			if (aMimeType.toLowerCase().startsWith("text/")) {
				// Text types the map doesn't know: text/html gives .html, any other .txt.
				return "text/html".equalsIgnoreCase(aMimeType) ? ".html" : ".txt";
			}
		}
		return aUseDefaults ? ".bin" : null;
	}

	/**
	 * Keeps the file's own extension unless it is unknown and the mime type gives one.
	 */
	public static String chooseExtensionFromFilename(String aMimeType, String aFileName) {
		// The name must contain a dot; the extension keeps its dot, e.g. .apk.
		String _ext = aFileName.substring(aFileName.lastIndexOf('.'));
		if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(_ext.substring(1).toLowerCase()) == null) {
			String _typeExt = chooseExtensionFromMimeType(aMimeType, false);
			if (_typeExt != null) {
				_ext = _typeExt;
			}
		}
		return _ext;
	}

	/**
	 * aPath + aExtension if free, else aPath-1 + aExtension, aPath-2 ...; null when all are taken.
	 */
	public static String chooseUniqueFilename(String aPath, String aExtension) {
		String _name = aPath + aExtension;
		// e.g. with a.apk and a-1.apk taken, a-2.apk is returned; a-1000 is the last name tried.
		for (int i = 1; new File(_name).exists(); i++) {
			if (i > MAX_UNIQUE_INDEX) {
				return null;
			}
			_name = aPath + "-" + i + aExtension;
		}
		return _name;
	}
}
