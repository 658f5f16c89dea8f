/*
 * Returns a Drawable for an image URL. It uses the cached file under imgDir when one exists.
 * Otherwise it fetches the bytes over HTTP, saves them to the SD card, and decodes them from
 * memory.
 */
package com.priveria.ui.tools.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cymevel.kit.net.http.HttpTransaction;
import com.priveria.app.App;
import com.priveria.app.AppUtil;
import com.priveria.util.LocalFileUtil;

public class ImageDownload {

	public static Drawable loadImageFromUrl(String imgDir, String imgUrl) {
		Drawable img = null;
		// A null URL returns null without any disk or network access.
		if (imgUrl == null) {
			return img;
		}
		String path = LocalFileUtil.getPhotoPath(imgDir, imgUrl);
		if (LocalFileUtil.isEixstsFile(path)) {
			img = getLocalDrawable(path);
		} else {
			img = getNetWorkDrawable(imgDir, imgUrl);
		}

		return img;
	}

	public static Drawable getNetWorkDrawable(String imgDir, String imgUrl) {
		Drawable img = null;
		HttpTransaction ht = new HttpTransaction(App.getContext(), imgUrl);
		byte[] imgData = ht.getData();
		// An empty or null response yields null, and nothing is saved.
		if (imgData != null && imgData.length != 0) {

			boolean isSaveSuccess = LocalFileUtil.savePhotoToSDCard(imgData,
					imgDir, imgUrl);
			// When saving fails, the cached entry is deleted. The image is still decoded from the
			// downloaded bytes, so the caller gets a result either way.
			if (isSaveSuccess == false) {
				LocalFileUtil.deleteSDcardFile(imgDir, imgUrl);
			}
			img = (BitmapDrawable) AppUtil.byteToDrawable(imgData);
		} else {
			img = null;
		}

		return img;
	}

	public static Drawable getLocalDrawable(String path) {
		return (Drawable) Drawable.createFromPath(path);
	}
}
