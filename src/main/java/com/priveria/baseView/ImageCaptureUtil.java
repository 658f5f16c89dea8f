package com.priveria.baseView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.priveria.util.LocalFileUtil;

import java.io.File;
import java.io.InputStream;

/**
 * Takes a photo (request 1) or picks one from the gallery (request 2) for a post, and makes the
 * sizes the post needs: a picture of at most SUITABLE_SIZE pixels a side, and thumbnails
 * (compress level 1: small, 2: middle). selectZoom crops a picture (request 3) into the capture
 * file, where GetCapturedPic then finds it.
 */
public class ImageCaptureUtil {
	private static final int SUITABLE_SIZE = 800;
	private static final int[] THUMB_SIZES = { 0, 80, 240 };

	private Context mContext;
	private File mCaptureFile = new File(LocalFileUtil.FILE_DIR, "capture.jpg");
	private int mCompressLevel = 1;

	public ImageCaptureUtil(Context context) {
		mContext = context;
	}

	public void setmCompressLevel(int level) {
		mCompressLevel = level;
	}

	/** Opens the camera; the photo is written to the capture file. */
	public void ImageCapture() {
		mCaptureFile.getParentFile().mkdirs();
		mCaptureFile.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
		((Activity) mContext).startActivityForResult(intent, 1);
	}

	public void SelectPic() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		((Activity) mContext).startActivityForResult(intent, 2);
	}

	/** The path of the picture last taken (or cropped). */
	public String GetLatestImage() {
		return mCaptureFile.getPath();
	}

	/** Lets the user crop a square out of the picture; the result is written to the capture file. */
	public void selectZoom(Uri uri) {
		mCaptureFile.getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", THUMB_SIZES[2]);
		intent.putExtra("outputY", THUMB_SIZES[2]);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
		((Activity) mContext).startActivityForResult(intent, 3);
	}

	/** The photo the camera wrote, or null when it wrote none. */
	public Bitmap GetCapturedPic() {
		if (!mCaptureFile.exists()) {
			return null;
		}
		return GetSuitableImage(BitmapFactory.decodeFile(mCaptureFile.getPath()));
	}

	public Bitmap GetSelectedPic(Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		try {
			InputStream in = mContext.getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return GetSuitableImage(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Bitmap GetSuitableImage(Bitmap bitmap) {
		return scaleDown(bitmap, SUITABLE_SIZE);
	}

	public Bitmap GetThumbImage(Bitmap bitmap) {
		return scaleDown(bitmap, THUMB_SIZES[mCompressLevel]);
	}

	/** A copy whose longer side is at most maxSide (the bitmap itself when already small enough). */
	private Bitmap scaleDown(Bitmap bitmap, int maxSide) {
		if (bitmap == null) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSide) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * maxSide / longer),
				Math.max(1, bitmap.getHeight() * maxSide / longer), true);
	}
}
