package com.cymevel.downplug.downloadTask.httpHead;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Reads the download facts from the response headers.
 */
public class HeaderParse {

	public static FragmentInfo parseHeader(HttpURLConnection aHttp) {
		boolean _chunk = "chunked".equalsIgnoreCase(aHttp.getHeaderField("Transfer-Encoding"));
		long _length = toLong(aHttp.getHeaderField("Content-Length"));
		// Without a usable Content-Range the file size is the body length.
		long _fileSize = _length;
		// Content-Range: bytes 100-199/1000
		String _range = aHttp.getHeaderField("Content-Range");
		if (_range != null && _range.lastIndexOf('/') > 0) {
			long _total = toLong(_range.substring(_range.lastIndexOf('/') + 1));
			if (_total >= 0) {
				_fileSize = _total;
			}
		}
		return new FragmentInfo(_chunk, _fileSize, _length);
	}

	/**
	 * The name from Content-Disposition, else the last part of the URL path; null if neither has one.
	 */
	public static String choseFileNameInHttp(HttpURLConnection aHttp, String aUrl) {
		String _name = null;
		String _disposition = aHttp.getHeaderField("Content-Disposition");
		if (_disposition != null) {
			int _index = _disposition.toLowerCase().indexOf("filename=");
			if (_index >= 0) {
				// Text after filename= up to the next semicolon, quotes dropped; e.g. attachment;
				// filename="a.apk" gives a.apk.
				_name = _disposition.substring(_index + 9).split(";")[0].trim().replace("\"", "");
			}
		}
		try {
			if (_name == null || _name.length() == 0) {
				String _path = new URL(aUrl).getPath();
				// Percent escapes in the last path part are decoded; a path ending in a slash
				// gives an empty name, hence null.
				_name = URLDecoder.decode(_path.substring(_path.lastIndexOf('/') + 1), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (_name == null || _name.length() == 0) ? null : _name;
	}

	public static String getContentType(HttpURLConnection aHttp) {
		return aHttp.getContentType();
	}

	private static long toLong(String aValue) {
		try {
			return Long.parseLong(aValue.trim());
		} catch (Exception e) {
			// -1 for a missing or non-numeric value.
			return -1;
		}
	}
}
