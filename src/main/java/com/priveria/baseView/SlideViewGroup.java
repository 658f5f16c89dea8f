/*
 * Lays out the children side by side and pages between them by scrolling horizontally, with a
 * Scroller animation driven from computeScroll. Touch handling takes over a gesture once
 * horizontal travel passes the slop, drags the content with scrollBy and, on release, picks the
 * neighbouring page from fling velocity or the nearest page from the position. In non-cyclic mode
 * the page index lives in mDefaultScreen and dragging stops at either end. In cyclic mode the
 * visible page always sits in child slot mCurrentScreen: setNext or setPre moves a child between
 * the ends, the animation start shifts by one width to match, and mPoint tracks the wrapping data
 * index reported to the listener.
 */
package com.priveria.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.priveria.listener.OnScreenChangedListener;
import com.priveria.util.GLogUtils;

/**
 * Layout container for a view hierarchy that can be snapped to other "screens"
 * to the left or right
 * 
 */
public class SlideViewGroup extends ViewGroup {
	/**
	 * Log Tag
	 */
	private final static String TAG = "ShareViewGroup";
	/**
	 * The scroll state.
	 */
	private Scroller mScroller = null;
	/**
	 * The scroll velocity tracker.
	 */
	private VelocityTracker mVelocityTracker = null;
	/**
	 * Current screen position
	 */
	private int mCurrentScreen = 1;
	/**
	 * Default screen
	 */
	private int mDefaultScreen = 0;
	/**
	 * About the speed sliding switch page
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * No touch mode
	 */
	private static final int TOUCH_STATE_REST = 0;
	/**
	 * Touch modes Scrolling
	 */
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Current touch mode
	 */
	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * Since the minimum distance sliding
	 */
	private int mTouchSlop;
	/**
	 * Last sliding position
	 */
	private float mLastMotionX;
	/**
	 * Last sliding Y position
	 */
	private float mLastMotionY;
	/**
	 * Context Object
	 */
	private Context mContext;
	/**
	 * Whether a cyclic
	 */
	public boolean isCycle = true;
	/**
	 * Mark the current position of data
	 */
	private int mPoint = 0;
	/**
	 * Screen change listeners
	 */
	private OnScreenChangedListener mOnScreenChangedListener;


	/**
	 * construction method
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SlideViewGroup(Context context, AttributeSet attrs, int defStyle) {
		// Builds the Scroller that runs every page animation and takes mTouchSlop from the scaled
		// double-tap slop; onInterceptTouchEvent compares horizontal travel against it.
		super(context, attrs, defStyle);
		this.mContext = context;
		// used to slide the layout
		this.mScroller = new Scroller(context);
		// get layout slide since the minimum
		this.mTouchSlop = ViewConfiguration.get(this.mContext)
				.getScaledDoubleTapSlop();
	}

	/**
	 * construction method
	 * 
	 * @param context
	 * @param attrs
	 */
	public SlideViewGroup(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0, so views inflated from XML get the same Scroller and slop
		// setup.
		this(context, attrs, 0);
	}

	/**
	 * setScreenChangedListene
	 * @param listeners
	 */
	public void setOnScreenChangedListener(OnScreenChangedListener listeners){
		mOnScreenChangedListener = listeners;
	}
	
	/**
	 * call back screen change
	 * @param postion
	 */
	private void OnScreenChangedCallBack(int postion){
		// The listener is optional; without one, page changes show only in the scroll position and
		// mPoint.
		if(mOnScreenChangedListener != null){
			mOnScreenChangedListener.onScreenChanged(postion);
		}
	}
	
	/**
	 * Layout Container
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places children left to right from x = 0 at their measured size; GONE children take no
		// space, so page n starts at n times the width only while every child is visible and as
		// wide as the container.
		int childLeft = 0;
		final int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = this.getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childwidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childwidth,
						childView.getMeasuredHeight());
				childLeft += childwidth;
			}
		}
	}

	/**
	 * Measurement Container
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child is measured with the parent's own specs, so under an exact width spec
			// every page is as wide as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Each measure pass resets the scroll to the tracked page, e.g. width 480 and page 1 give
		// scrollX 480.
		if(isCycle){
			scrollTo(mCurrentScreen * width, 0);
		} else {
			scrollTo(mDefaultScreen * width, 0);
		}
	}

	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest page: with width 100 and scrollX 160, (160 + 50) / 100 = 2, while
		// scrollX 140 gives 1.
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	/**
	 * Scroll to the specified position
	 * 
	 * @param whichScreen
	 */
	public void snapToScreen(final int whichScreen) {
		int _which = whichScreen;
		// Clamps to a child index: with 3 children a request for 5 becomes 2 and -1 becomes 0.
		final int _whichScreen = Math.max(0, Math.min(_which,
				getChildCount() -1));
		final int sx = getScrollX();
		final int dx = _whichScreen * getWidth();
		// Nothing happens, not even a listener call, when the scroll already sits exactly on the
		// target page.
		if (getScrollX() != (getWidth() * _whichScreen)) {
			if(!isCycle){
				final int delta = dx - sx;
				// Non-cyclic: animate straight from the current scroll to target * width with the
				// Scroller's default duration, then record the target as the page.
				mScroller.startScroll(getScrollX(), 0, delta, 0);
				setCurrentPosition(_whichScreen);
				invalidate();
			} else {
				int delta = 0;
				int _x = 0;
				if (_whichScreen > mCurrentScreen) {
					// 向→移动了
					setNext();
					// Moving child 0 to the end shifts every child one width left, so the start
					// moves back one width and the scroll ends at one width; with width 100,
					// scrollX 160 and target 2: dx 200, delta 40, start 60, end 100.
					delta = dx - sx;
					_x = getWidth() - dx + sx;
				} else if (_whichScreen < mCurrentScreen) {
					// 向←移动了
					setPre();
					// setPre moves the last child to the front and shifts every child one width
					// right, so the start becomes width + sx and -sx brings it back to one width;
					// with width 100 and scrollX 40: start 140, end 100.
					delta =  - sx;
					_x = getWidth() + sx;
				} else {
					_x = sx;
					delta = dx - sx;
				}
				// Duration is twice the distance in milliseconds, e.g. 40 px takes 80 ms; the
				// listener receives the data index mPoint, not a child index.
				mScroller.startScroll(_x, 0, delta, 0, Math.abs(delta) * 2);
				OnScreenChangedCallBack(mPoint);
				invalidate();
			}
		}
	}

	/**
	 * Scroll to the specified position
	 * 
	 * @param lastPosition
	 * @param currentCosition
	 */
	public void snapToScreen(final int lastPosition ,final int currentCosition) {
		// Turns a jump between data positions into a slot relative to the middle: last 3 and
		// current 4 give slot 2, current 2 gives 0, equal positions give 1.
		final int _whichScreen = (currentCosition - lastPosition) + 1;
		final int sx = getScrollX();
		final int dx = _whichScreen * getWidth();
		if (getScrollX() != (getWidth() * _whichScreen)) {
			int delta = 0;
			int _x = 0;
			// The number of rotations equals the distance between the two positions, so mPoint
			// moves that many steps with wraparound.
			final int _size = Math.abs(_whichScreen - 1);
			if (_whichScreen > mCurrentScreen) {
				// 向→移动了
				for (int i = 0; i < _size; i++) {
					
					setNext();
					delta = dx - sx;
					_x = getWidth() - dx + sx;
					// Each pass restarts the Scroller with the same start and delta, so the
					// animation that runs is the last one; duration here is one millisecond per
					// pixel.
					mScroller.startScroll(_x, 0, delta, 0, Math.abs(delta));
				}
			} else if (_whichScreen < mCurrentScreen) {
				// 向←移动了
				for (int i = 0; i < _size; i++) {
					setPre();
					delta =  - sx;
					_x = getWidth() + sx;
					mScroller.startScroll(_x, 0, delta, 0, Math.abs(delta));
					
				}
			} else {
				_x = sx;
				delta = dx - sx;
				mScroller.startScroll(_x, 0, delta, 0, Math.abs(delta));
			}
			// This path does not notify the listener, unlike the single-argument snapToScreen.
			invalidate();
		}
	}
	
	/**
	 * Move the information to front
	 */
	private void setPre() {
		// Moves the last child to the front and steps mPoint back with wraparound, e.g. with 3
		// children 0 becomes 2.
		final int count = getChildCount();
		final View view = getChildAt(count - 1);
		removeViewAt(count - 1);
		addView(view, 0);
		if (mPoint == 0) {
			mPoint = count - 1;
		} else {
			mPoint--;
		}
	}

	/**
	 * Move the information to the last
	 */
	private void setNext() {
		// After removal only count - 1 children remain, so index count - 1 appends the first child
		// at the end; mPoint steps forward with wraparound, e.g. with 3 children 2 becomes 0.
		final int count = getChildCount();
		final View view = getChildAt(0);
		GLogUtils.i(TAG, view.toString());
		removeViewAt(0);
		addView(view, count - 1);
		if (mPoint == (count - 1)) {
			mPoint = 0;
		} else {
			mPoint++;
		}
	}

	/**
	 * get Current screen position
	 * 
	 * @return
	 */
	public int getCurrentScreen() {
		// mCurrentScreen is only assigned at its declaration, so this returns 1; the non-cyclic
		// page index is kept in mDefaultScreen.
		return mCurrentScreen;
	}

	/**
	 * Set current screen
	 * 
	 * @param currentScreen
	 */
	public void setCurrentPosition(final int currentScreen) {
		// mDefaultScreen is the page that onMeasure, drag limits and fling targets use in
		// non-cyclic mode.
		this.mDefaultScreen = currentScreen;
		OnScreenChangedCallBack(mDefaultScreen);
	}

	@Override
	public void computeScroll() {
		// 判断Scroller是否执行完毕
		if (mScroller.computeScrollOffset()) {
			// Applies the running animation's current offset and requests another frame, repeating
			// until computeScrollOffset returns false.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}

	}


	public int getmFinish() {
		return mFinish;
	}

	public void setmFinish(int mFinish) {
		this.mFinish = mFinish;
	}
	
	private int mFinish;
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The tracker is obtained on the first event of a gesture and recycled on ACTION_UP.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				// A touch during an animation stops it where it is, so the drag continues from the
				// visible position.
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaX means the finger moved left, which scrolls toward later pages.
			final int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			if(!isCycle){
				// Non-cyclic limits: no drag to the right on the first page and no drag to the
				// left on the last.
				if ((mDefaultScreen == 0 && deltaX < 0) || (mDefaultScreen == (getChildCount() - 1) && deltaX > 0)) {
					// 已到边界，不再滚动
				  } else { 
					  scrollBy(deltaX, 0); 
				  } 
			} else {
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			// Velocity in pixels per second; a positive value means the finger moved right.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityx = (int) velocityTracker.getXVelocity();
			if(isCycle){
				// A fling faster than SNAP_VELOCITY goes one page in the fling direction; slower
				// releases settle on the nearest page by position.
				if (velocityx > SNAP_VELOCITY && mCurrentScreen > 0) {
					// 向→拉动后放开，显示前一屏
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityx < -SNAP_VELOCITY
						&& mCurrentScreen < (getChildCount() - 1)) {
					// 向←拉动后放开，显示后一屏
					snapToScreen(mCurrentScreen + 1);
				} else {
					// 速度没达到,根据所在区域选择页面
					snapToDestination();
				}
			} else {
				if (velocityx > SNAP_VELOCITY && mDefaultScreen > 0) {
					// 向→拉动后放开，显示前一屏
					snapToScreen(mDefaultScreen - 1);
				} else if (velocityx < -SNAP_VELOCITY
						&& mDefaultScreen < (getChildCount() - 1)) {
					// 向←拉动后放开，显示后一屏
					snapToScreen(mDefaultScreen + 1);
				} else {
					// 速度没达到,根据所在区域选择页面
					snapToDestination();
				}
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			// 中断
			mTouchState = TOUCH_STATE_REST;
			break;

		default:
			break;
		}
		// Returning true for every event keeps the whole gesture with this view.
		return true;
	}

	/**
	 * 截获触屏事件
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		final int action = event.getAction();
		// Once a drag has been recognised, later moves are taken without checking the slop again.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch down during a page animation is intercepted at once, so children never see
			// that gesture.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			// xDiff值过大
			final int xDiff = (int) Math.abs(mLastMotionX - x);
			if (xDiff > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		default:
			break;
		}
		// Returning true takes the gesture from the children, and the rest of it goes to
		// onTouchEvent.
		return mTouchState != TOUCH_STATE_REST;
	}
}
