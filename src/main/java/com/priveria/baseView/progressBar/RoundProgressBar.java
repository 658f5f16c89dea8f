package com.priveria.baseView.progressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallara.super360.R;

/**
 * A round progress bar: an arc (or, with fill, a filled sector set in by Inside_Interval) swept
 * clockwise from the top, progress/max of the way round; Show_Bottom draws the full track under it.
 */
public class RoundProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax;
	private int mProgress;
	private boolean mFill;
	private float mPaintWidth;
	private int mPaintColor;
	private boolean mShowBottom;
	private float mInsideInterval;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		mMax = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		mFill = a.getBoolean(R.styleable.RoundProgressBar_fill, false);
		mPaintWidth = a.getDimension(R.styleable.RoundProgressBar_Paint_Width, 10);
		mPaintColor = a.getColor(R.styleable.RoundProgressBar_Paint_Color, 0xff307c00);
		mShowBottom = a.getBoolean(R.styleable.RoundProgressBar_Show_Bottom, true);
		mInsideInterval = a.getDimension(R.styleable.RoundProgressBar_Inside_Interval, 0);
		a.recycle();
	}

	/** progress is clamped to 0..max. */
	public synchronized void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = mPaintWidth / 2;
		mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		mPaint.setStrokeWidth(mPaintWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		if (mShowBottom) {
			mPaint.setColor(Color.LTGRAY);
			canvas.drawArc(mOval, 0, 360, false, mPaint);
		}
		mPaint.setColor(mPaintColor);
		float sweep = mMax > 0 ? 360f * mProgress / mMax : 0;
		if (mFill) {
			mOval.inset(mInsideInterval, mInsideInterval);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawArc(mOval, -90, sweep, true, mPaint);
		} else {
			canvas.drawArc(mOval, -90, sweep, false, mPaint);
		}
	}
}
