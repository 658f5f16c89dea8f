package com.priveria.image;

import com.cymevel.kit.net.http.HttpTransaction;
import com.priveria.app.App;
import com.priveria.util.LocalFileUtil;

public class ImageDownload {
	/**
	 * Downloads an image into the cache file LocalFileUtil.getPhotoPath(url); true when saved.
	 */
	public static boolean save(String url) {
		byte[] data = new HttpTransaction(App.getContext(), url).getData();
		// A null or empty reply saves nothing and returns false.
		return data != null && data.length != 0
				&& LocalFileUtil.savePhotoToSDCard(data, LocalFileUtil.FILE_DIR, url);
	}
}
