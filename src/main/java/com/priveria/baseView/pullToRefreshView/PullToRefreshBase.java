package com.priveria.baseView.pullToRefreshView;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.super360.R;

import java.util.Date;

/**
 * Holds a scrolling view between a header and a footer (layout pull_to_refresh_header) that sit
 * out of sight. Pulling down at the top (or up at the end, as the Mode allows) shows one; let go
 * once it is fully shown and it stays, spinning, while the listener refreshes, until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Bit 0x1 allows pulling down at the top and bit 0x2 allows pulling up at the end. BOTH sets
	 * both bits.
	 */
	public enum Mode {
		PULL_DOWN_TO_REFRESH(0x1), PULL_UP_TO_REFRESH(0x2), BOTH(0x3);

		private final int mIntValue;

		Mode(int intValue) {
			mIntValue = intValue;
		}

		boolean canPullDown() {
			return (mIntValue & 0x1) != 0;
		}

		boolean canPullUp() {
			return (mIntValue & 0x2) != 0;
		}
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/**
	 * The content moves at half the finger's speed, so a 120 px drag scrolls it 60 px.
	 */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final View mHeaderLayout;
	private final View mFooterLayout;
	private int mHeaderHeight;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private boolean mPullingDown;
	private boolean mBeingDragged;
	private boolean mRefreshing;
	private float mInitialY;
	private OnRefreshListener2 mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mFooterLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The header is measured once, unconstrained. Its height is the hidden offset, the release
		// threshold and the refreshing scroll. The footer comes from the same layout and is taken
		// to share it.
		mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		// header and footer lie just outside the visible area until pulled in
		setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
		resetLoadingLayout(mHeaderLayout, true);
		resetLoadingLayout(mFooterLayout, false);
	}

	/** Makes the view that scrolls inside this one. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view is scrolled to its very top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view is scrolled to its very end. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2 listener) {
		mOnRefreshListener2 = listener;
	}

	/** Ends a refresh: the header or footer goes out of sight again. */
	public final void onRefreshComplete() {
		// The time is written only when a refresh really ran. A short drag that snaps back leaves
		// it as it was.
		if (mRefreshing) {
			mRefreshing = false;
			((TextView) mHeaderLayout.findViewById(R.id.pull_to_refresh_sub_text))
					.setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
			mHeaderLayout.findViewById(R.id.pull_to_refresh_sub_text).setVisibility(View.VISIBLE);
		}
		resetLoadingLayout(mHeaderLayout, true);
		resetLoadingLayout(mFooterLayout, false);
		scrollTo(0, 0);
	}

	private void resetLoadingLayout(View layout, boolean top) {
		ImageView image = (ImageView) layout.findViewById(R.id.pull_to_refresh_image);
		image.clearAnimation();
		// The footer arrow starts turned 180 degrees, opposite to the header arrow.
		image.setRotation(top ? 0 : 180);
		((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(top ? R.string.pull_to_refresh_pull_label
				: R.string.pull_to_refresh_from_bottom_pull_label);
	}

	private void setReleaseLabel(View layout, boolean top, boolean release) {
		ImageView image = (ImageView) layout.findViewById(R.id.pull_to_refresh_image);
		// The arrow flips once the release point is reached: the header goes from 0 to 180 degrees
		// and the footer from 180 to 0.
		image.setRotation(top == release ? 180 : 0);
		((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(release
				? (top ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label)
				: (top ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label));
	}

	private void setRefreshing() {
		mRefreshing = true;
		View layout = mPullingDown ? mHeaderLayout : mFooterLayout;
		((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(mPullingDown
				? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label);
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		layout.findViewById(R.id.pull_to_refresh_image).startAnimation(spin);
		// This scrolls exactly one header height, negative for the header and positive for the
		// footer, so that bar stays fully shown while refreshing.
		scrollTo(0, mPullingDown ? -mHeaderHeight : mHeaderHeight);
		if (mOnRefreshListener2 != null) {
			if (mPullingDown) {
				mOnRefreshListener2.onPullDownToRefresh();
			} else {
				mOnRefreshListener2.onPullUpToRefresh();
			}
		}
	}

	/** Starts a drag when the finger has moved past the slop in a direction that may pull. */
	private boolean checkStartDrag(float y) {
		float dy = y - mInitialY;
		// No new drag starts while refreshing. Movement within the touch slop is left to the child
		// view.
		if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		// A drag starts only if the direction is allowed by the Mode and the child is at that
		// edge. Otherwise mBeingDragged stays false and the child keeps the events.
		if (dy > 0 && mMode.canPullDown() && isReadyForPullDown()) {
			mPullingDown = true;
			mBeingDragged = true;
		} else if (dy < 0 && mMode.canPullUp() && isReadyForPullUp()) {
			mPullingDown = false;
			mBeingDragged = true;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once this returns true the child gets ACTION_CANCEL and later events come to
		// onTouchEvent.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			return mBeingDragged || checkStartDrag(event.getY());
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			// The gesture is claimed only when no refresh is running, so later moves arrive here.
			return !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (mBeingDragged || checkStartDrag(event.getY())) {
				int scroll = Math.round((mInitialY - event.getY()) / FRICTION);
				// The scroll is clamped to the side being pulled, so pulling down never shows the
				// footer and pulling up never shows the header.
				scroll = mPullingDown ? Math.min(0, scroll) : Math.max(0, scroll);
				scrollTo(0, scroll);
				setReleaseLabel(mPullingDown ? mHeaderLayout : mFooterLayout, mPullingDown,
						Math.abs(scroll) >= mHeaderHeight);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// Let go at or past the header height and the refresh starts. Short of it,
				// onRefreshComplete snaps back; with mRefreshing false it only resets labels and
				// scroll.
				if (Math.abs(getScrollY()) >= mHeaderHeight) {
					setRefreshing();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		}
		return false;
	}
}
