package com.priveria.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Placeholder returned to Html at once; it draws the face image once the loader has set drawable.
 */
public class FaceDrawable extends Drawable {
	/**
	 * Until this is set, nothing is drawn and the opacity is TRANSPARENT. This class does not pass
	 * its own bounds on to drawable.
	 */
	public Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (drawable != null) {
			drawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (drawable != null) {
			drawable.setColorFilter(cf);
		}
	}

	@Override
	public int getOpacity() {
		return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
	}
}
