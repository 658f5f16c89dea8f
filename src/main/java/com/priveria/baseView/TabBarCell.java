/*
 * Builds one tab cell as a RelativeLayout with three children: a full-size image view for the
 * background, centered text, and a small right-side badge image. The badge is hidden until shown.
 * TabBar creates these cells and drives them through the setters, switching the image, text color
 * and badge as the selection changes.
 */
package com.priveria.baseView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;

public class TabBarCell extends RelativeLayout {

	private Context mContext;

	private ImageView mImageView;
	private ImageView mRightView;
	private TextView mTextView;
	private LayoutParams mLayoutParams;

	/**
	 * Child ids for this cell's views; they only need to be unique within the cell.
	 */
	private static final int ID_IMAGE = 1;
	private static final int ID_TEXT = 2;
	private static final int ID_RIGHT_IMG = 3;

	public TabBarCell(Context context) {
		super(context);
		init();
	}

	public TabBarCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mContext = getContext();

		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(mLayoutParams);
		setGravity(Gravity.CENTER);
		
		addCell();
	}

	private void addCell() {
		mImageView = new ImageView(mContext);
		mImageView.setId(ID_IMAGE);
		// The full-size view's background, set by setImage, fills the whole cell behind the text.
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(mImageView, mLayoutParams);

		mTextView = new TextView(mContext);
		// 16 is in sp, TextView's default unit; TabBar.setTabTextSize can override it.
		mTextView.setTextSize(16);
		mTextView.setId(ID_TEXT);
		mTextView.setTextColor(getResources().getColor(R.color.tabhost_color));
		mTextView.setGravity(Gravity.CENTER);

		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mTextView, mLayoutParams);
		
		mRightView = new ImageView(mContext);
		mRightView.setId(ID_RIGHT_IMG);
		
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// 5 dp margins on left, top and right, none at the bottom. With ALIGN_PARENT_RIGHT and no
		// vertical rule, the badge sits in the top-right corner.
		mLayoutParams.setMargins(AppUtil.dip2px(mContext, 5), AppUtil.dip2px(mContext, 5), AppUtil.dip2px(mContext, 5), 0);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Hidden until setRightImgDrawable, setRightImgDrawableR or setTipVisible shows it.
		setTipGone();
		addView(mRightView, mLayoutParams);
	}
	
	public void setRightImgDrawable(Drawable d){
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setImageDrawable(d);
	}
	
	public void dismissRightImg(){
		mRightView.setVisibility(View.GONE);
	}
	
	public void setRightImgDrawableR(int resId){
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setImageResource(resId);
	}
	
	public void setImage(int resId) {
		// Sets the background rather than the image content, so the drawable stretches to the full
		// cell size.
		mImageView.setBackgroundResource(resId);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setTextVisible(int visibility) {
		mTextView.setVisibility(visibility);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setTextSize(float size)
	{
		mTextView.setTextSize(size);
	}
	
	public void setTipVisible() {
		mRightView.setVisibility(View.VISIBLE);
	}

	public void setTipGone() {
		mRightView.setVisibility(View.GONE);
	}
}
