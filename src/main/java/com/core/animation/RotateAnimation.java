package com.core.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn about its vertical axis through (centerX, centerY), in 3-D: it moves
 * away and back, and from the midpoint on it is drawn unmirrored, so the caller can swap the
 * view's contents when the listener reports a time past 0.5.
 */
public class RotateAnimation extends Animation {
	private static final float DEPTH_Z = 310.0f;
	private static final long DURATION = 800;

	private final float mCenterX;
	private final float mCenterY;
	private final boolean mReverse;
	private Camera mCamera;
	private InterpolatedTimeListener mListener;

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	/** reverse: turn the other way (to the left). */
	public RotateAnimation(float centerX, float centerY, boolean reverse) {
		mCenterX = centerX;
		mCenterY = centerY;
		mReverse = reverse;
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		mListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is made here, so applyTransformation relies on initialize having run first.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (mListener != null) {
			// The listener hears every frame's time before the view is transformed.
			mListener.interpolatedTime(interpolatedTime);
		}
		float degree = 180 * interpolatedTime;
		// Past the midpoint the angle jumps from 90 to -90 and runs back to 0, so the view ends
		// unmirrored; e.g. time 0.75 gives 135 - 180 = -45 degrees.
		if (interpolatedTime > 0.5f) {
			degree -= 180;
		}
		if (mReverse) {
			degree = -degree;
		}
		// Depth grows linearly from 0 at both ends to 155, half of DEPTH_Z, at the midpoint.
		float depth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * DEPTH_Z;
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0.0f, 0.0f, depth);
		mCamera.rotateY(degree);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Moving the centre to the origin before the camera transform and back after makes the
		// turn pivot about (centerX, centerY).
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
