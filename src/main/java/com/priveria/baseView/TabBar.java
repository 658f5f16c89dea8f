/*
 * Builds a horizontal row of TabBarCell children, one per tab, and tracks which one is selected.
 * Each setTabView overload fills the text and normal/selected image arrays, rebuilds the children,
 * and then styles the current tab through setSelectedTab. Tapping a cell restyles it and reports
 * onTabClick. Only the overload taking a single resid also appends a Button after the cells. That
 * button can be dragged along the row and snaps to the cell under the release point, reporting
 * onTabChanged. mCurrentPosition and mLastPosition are shared by both paths.
 */
package com.priveria.baseView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.priveria.app.AppUtil;
import com.priveria.listener.OnTabBarListener;

public class TabBar extends LinearLayout implements View.OnClickListener, View.OnTouchListener  {

	protected static final String TAG = "TabBar";
	protected Context mContext;
	
	protected String[] mTexts = null;
	protected int[] mCellImg_normal = null; 
	protected int[] mCellImg_selected = null; 
	protected int[] mTipsImg = null;
	
	protected int mSlectedColor = 0;
	protected int mNormalColor = 0;
	protected int mLength = 0;
	/**
	 * Starts as AppUtil.getWidth(context) and becomes the width of one tab once setTabView divides
	 * it by the tab count. onTouch uses it to map raw X to a cell and to place the button.
	 */
	protected int mWidth = 0;
	
	protected TabBarCell mTabBarCell = null;
	protected Button mButton = null;
	
	/**
	 * Shared params: init gives them weight 1 and fill-parent so the cells split the row evenly.
	 * addTabButton swaps in a fixed mWidth-wide instance, so any cells built after that get the
	 * fixed width.
	 */
	protected LayoutParams mLayoutParams = null;
	/**
	 * Index before the latest change; onClick and onTouch compare against it to decide whether to
	 * reselect or report.
	 */
	protected int mLastPosition = 0;
	protected int mCurrentPosition = 0;
	
	/**
	 * Touch X inside the button at ACTION_DOWN, used as the grab offset while dragging.
	 */
	protected int mLastMotionX = 0;
	protected int resId = 0;
	
	private OnTabBarListener mOnTabListener;

	public TabBar(Context context) {
		super(context);
		init();
	}


	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		mContext = getContext();
		mWidth = AppUtil.getWidth(mContext);
		
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mLayoutParams.weight = 1;
		mLayoutParams.gravity = Gravity.CENTER;
		setLayoutParams(mLayoutParams);
		setGravity(Gravity.CENTER);
	}
	
	public void setTabView(String[] texts, int resid)
	{

		mTexts = texts;
		this.resId = resid;
		mLength = texts.length;
		// An empty array throws ArithmeticException. Example: 720 with 4 texts gives 180. The
		// stored value is what gets divided, so each setTabView call divides the result of the
		// previous one again.
		mWidth /= mLength;
		
		// Keeps the cell images an earlier overload set; with none set, the cells get no image
		// and the button shows the current tab.
		if (mCellImg_normal == null) {
			mCellImg_normal = new int[mLength];
			mCellImg_selected = new int[mLength];
		}
		// Builds the cells and then the sliding button, which becomes child index mLength;
		// setSelectedTab styles indexes 0 to mLength-1 only.
		addTabView(resid);
		setSelectedTab(mCurrentPosition);
	}
	
	public void setTabView(String[] texts, int normalBgResid, int selectBgResid)
	{

		mTexts = texts;
		mLength = texts.length;
		mWidth /= mLength;
		
		// One background per state, copied into every slot so setSelectedTab can index per cell.
		this.mCellImg_normal = new int[mLength];
		this.mCellImg_selected = new int[mLength];

		for (int i = 0; i < mLength; i++) {
			this.mCellImg_normal[i] = normalBgResid;
			this.mCellImg_selected[i] = selectBgResid;
		}

		addTabView();
		setSelectedTab(mCurrentPosition);
	}
	
	public void setTabView(String[] texts, int[] imgs_normal, int[] imgs_pressed)
	{
		this.mCellImg_normal = imgs_normal;
		this.mCellImg_selected = imgs_pressed;
		this.mTexts = texts;
		// The tab count follows the image array, so texts and imgs_pressed need at least that many
		// entries, or addTab and setSelectedTab index past their ends.
		mLength = imgs_normal.length;
		mWidth /= mLength;
		
		addTabView();
		setSelectedTab(mCurrentPosition);
	}
	
	public void setTabTextSize(float size)
	{
		// Applies only to cells that already exist; cells built by a later setTabView start at 16
		// again.
		for(int i = 0; i < mLength; i++)
		{
			mTabBarCell = (TabBarCell) getChildAt(i);
			mTabBarCell.setTextSize(size);
		}
	}
	
	public void setTipImgs(int[] tips)
	{
		mTipsImg = tips;
	}

	private void addTabView(int resid)
	{
		/** remove all before  */
		removeAllViews();
		
		addTab();
		addTabButton(resid);
	}
	
	private void addTabView()
	{
		/** remove all before  */
		removeAllViews();
		
		addTab();
	}
	
	private void addTab()
	{
		for(int i = 0; i < mLength; i++)
		{
			mTabBarCell = new TabBarCell(mContext);
			/**  if have mTexts, set text  */
			if(mTexts != null)
			{
				mTabBarCell.setText(mTexts[i]);
				// With the zero-filled arrays of the first overload, setImage(0) sets no
				// background.
				mTabBarCell.setImage(mCellImg_normal[i]);
			}

			/**  add tag, read back as the position in onClick(View v)  */
			mTabBarCell.setTag(i);			
			mTabBarCell.setOnClickListener(this);			
			// The same weighted params object is used for every cell, giving each an equal share
			// of the row.
			addView(mTabBarCell, mLayoutParams);
		}
	}
	
	private void addTabButton(int resid)
	{
		// One cell wide, so the button covers exactly one tab.
		mLayoutParams = new LayoutParams(mWidth, LayoutParams.FILL_PARENT);
		mLayoutParams.gravity = Gravity.CENTER;
		
		mButton = new Button(mContext);
		mButton.setBackgroundResource(resid);
		mButton.setTextSize(16);
		mButton.setGravity(Gravity.CENTER);
		mButton.setSelected(true);
		
		// Only a touch listener is set, so dragging is handled in onTouch and no click is reported
		// for the button itself.
		mButton.setOnTouchListener(this);

		// Labels the button with the current tab's text; mTexts and mCurrentPosition must already
		// be set.
		setButtonRes();
		addView(mButton, mLayoutParams);
	}
	
	protected void doAnimation(int from, int to)
	{
		// Snaps the button to the current cell's left edge, e.g. index 2 with 180 px cells gives
		// 360.
		layout(mButton, mCurrentPosition * mWidth);
		mLastPosition = mCurrentPosition;
	}
	
	@Override
	public void onClick(View v) {
		
		// The tag is the Integer index set in addTab.
		mCurrentPosition = (Integer)v.getTag();
		
		if(mOnTabListener != null)
		{
			// Fires on every tap before the selection is updated, so the listener still sees the
			// old index, and it also fires when the same tab is tapped again.
			mOnTabListener.onTabClick(v,mLastPosition,mCurrentPosition);
		}
		
		// Only a different tab is restyled; the sliding button is not moved here.
		if(mCurrentPosition != mLastPosition)
		{
			setSelectedTab(mCurrentPosition);
		}
	}
		
	public void setSelectedTab(int position)
	{
		mCurrentPosition = position;
		// Loops over the cells only; the button, if present, sits after them and is never cast.
		for(int i = 0; i< mLength; i++)
		{
			mTabBarCell = (TabBarCell) getChildAt(i);
			if(mCurrentPosition == i)
			{
				mTabBarCell.setImage(mCellImg_selected[i]);
				// A color of 0 leaves the current text color unchanged; the same applies to the
				// normal color below.
				if(mSlectedColor != 0)
				{
					mTabBarCell.setTextColor(mSlectedColor);
				}
				mTabBarCell.setSelected(true);
			}else{
				mTabBarCell.setImage(mCellImg_normal[i]);
				if(mNormalColor != 0)
				{
					mTabBarCell.setTextColor(mNormalColor);
				}
				mTabBarCell.setSelected(false);
			}
		}

		// Keeps onClick's comparison in step with a selection made from code.
		mLastPosition = mCurrentPosition;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getX is relative to the button, giving the grab offset within it.
			mLastMotionX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen X minus the grab offset is the new left edge, so the grabbed point stays
			// under the finger. Touching 40 px in at raw X 300 puts the left edge at 260.
			int deltaX = x - mLastMotionX;
			layout(mButton, deltaX);
			setButtonRes();
			break;
		case MotionEvent.ACTION_UP:
			// Integer division maps the release point to a tab index, e.g. raw X 350 with 160 px
			// cells gives 2. A release beyond the last cell is held to the last index.
			mCurrentPosition = x / mWidth;
			if(mCurrentPosition >= mLength)
			{
				mCurrentPosition = mLength - 1;
			}
			// Snaps to the chosen cell. Only onTabChanged reports the move; the cell images are
			// not restyled here.
			layout(mButton, mCurrentPosition * mWidth);
			if(mCurrentPosition != mLastPosition)
			{
				if(mOnTabListener != null)
				{
					mOnTabListener.onTabChanged(mLastPosition, mCurrentPosition);
				}
				mLastPosition = mCurrentPosition;
			}
			break;
		}
		
		// Returning false leaves the event to the button's own handling, such as its pressed
		// state.
		return false;
	}
	
	public void setOnTabListener(OnTabBarListener onTabListener)
	{
		this.mOnTabListener = onTabListener;
	}
	
	private void layout(View v, int left) {
		// Moves the view horizontally and keeps its size and vertical bounds. The parent's next
		// layout pass puts it back where its layout params place it.
		v.layout(left, v.getTop(), left + v.getWidth(), v.getBottom());
		v.postInvalidate();
		setButtonRes();
	}

	private void setButtonRes() {
		// Throws if called before addTabButton has created mButton.
		mButton.setText(mTexts[mCurrentPosition]);
	}

	public int getCurrentPosition()
	{
		return mCurrentPosition;
	}
	
	public void setSelectedColor(int color)
	{
		mSlectedColor = color;
	}
	
	public void setNormalColor(int color)
	{
		mNormalColor = color;
	}
	
	public void setCellRightImg(int id,Drawable d){
		// id is a child index. Indexes below mLength are cells; index mLength is the button and
		// fails the cast.
		mTabBarCell = (TabBarCell) getChildAt(id);
		mTabBarCell.setRightImgDrawable(d);
	}
	
	public void cancelCellRightImage(int id){
		mTabBarCell = (TabBarCell) getChildAt(id);
		mTabBarCell.dismissRightImg();
	}
}
