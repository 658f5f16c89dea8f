/*
 * Lays out a title bar as a RelativeLayout: a left button, a marquee title, a left-center image, a
 * notification badge layout, a centered icon, a chain of three right buttons and a right status
 * text. Both constructors create the child views in initUI. The attribute constructor also reads
 * the XML attributes into fields, but only onFinishInflate applies them and attaches the children
 * with their layout rules. Clicks on the id-tagged children go through onClick to the
 * OnTitleClickListener set by setOnTitleClickListener. The public setters then change images,
 * text, visibility and notification state on those same children.
 */
package com.priveria.baseView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.listener.OnTitleClickListener;

public class TopTitleView extends RelativeLayout implements View.OnClickListener {
	public Context mContext;

	/**
	 * Receives the clicks routed by onClick; while it is null, clicks have no effect.
	 */
	public OnTitleClickListener mTitleClickListener;

	public RelativeLayout.LayoutParams mLayoutParams;
	public NotifyTitleLayout mNotifyLayout;
	// 左边推出图片
	public ImageView mLeftView;
	// 右边主要按钮
	public ImageView mRightView;
	// 第二右边按钮
	public ImageView mSedRightView;
	// 第三端按钮
	public ImageView mThirdRightView;
	// 中间按钮Centre图片
	public ImageView mCenterImageView, mLeftCenterImageView;
	// 中间文字
	public TextView mCenterTextView;
	// 右边文字 用于状态显示
	public TextView mRightTextView;

	/** id */
	private static final int LEFT_ID = 5;
	private static final int LEFT_CENTER_ID = 6;
	/**
	 * These ids serve two purposes: the RelativeLayout rules refer to them to place siblings, and
	 * onClick switches on them to pick a callback.
	 */
	public static final int RIGHT_ID = 1;
	public static final int SED_RIGHT_ID = 2;
	public static final int THIRD_RIGHT_ID = 3;
	public static final int CENTER_ID = 4;

	/** attrs */
	public int mBackground = 0;
	public int mRightSrc = 0;
	public int mSedRightSrc = 0;
	public int mThirdRightSrc = 0;
	public int mLeftSrc = 0;
	public int mCenterTextBgSrc = 0;
	public int mCenterTextColor = 0;
	public int mCenterTextSrc = 0;
	public int mLeftCenterSrc = 0;
	public float mCenterTextSize = 0.0f;

	public String mCenterTextString = null;
	

	public TopTitleView(Context context) {
		super(context);
		initUI();
	}

	public TopTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initUI();

		// The attributes are read after initUI, but nothing uses them until onFinishInflate, so
		// the fields only need to be set before that call.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.topTitleViewStyle);
		mBackground = typedArray.getResourceId(0, 0);
		mRightSrc = typedArray.getResourceId(3, 0);
		mSedRightSrc = typedArray.getResourceId(4, 0);
		mThirdRightSrc = typedArray.getResourceId(5, 0);
		mLeftSrc = typedArray.getResourceId(6, 0);
		// Index 1 is read twice, as a resource id and as a string. onFinishInflate sets the
		// resource text first and then the string if it is non-null, so the string wins whenever
		// it resolves.
		mCenterTextSrc = typedArray.getResourceId(1, 0);
		mCenterTextString = typedArray.getString(1);
		mCenterTextColor = typedArray.getResourceId(7, 0);
		mCenterTextBgSrc = typedArray.getResourceId(2, 0);
		mCenterTextSize = typedArray.getDimension(8, 0);
		typedArray.recycle();
	}

	protected void initUI() {
		mContext = getContext();

		// 添加 中间文字 居中
		mCenterTextView = new AlwaysMarqueeTextView(mContext);
		mCenterTextView.setId(CENTER_ID);// 必须 必须 必须 必须,否则下一个View无法确定添加在哪一个View周围.必须

		// 中间的按钮图片
		mCenterImageView = new ImageView(mContext);
		// Shares CENTER_ID with the title text, so clicks on either reach onCenterTitleClick, and
		// the RIGHT_OF CENTER_ID rule refers to that shared id.
		mCenterImageView.setId(CENTER_ID);

		// 左边可以处理文字消息等的图片
		mLeftCenterImageView = new ImageView(mContext);
		// LEFT_CENTER_ID matches no case in onClick, so clicks on this view reach no callback.
		mLeftCenterImageView.setId(LEFT_CENTER_ID);

		mLeftView = new ImageView(mContext);
		mLeftView.setId(LEFT_ID);

		mRightView = new ImageView(mContext);
		mRightView.setId(RIGHT_ID);
		mSedRightView = new ImageView(mContext);
		mSedRightView.setId(SED_RIGHT_ID);
		mThirdRightView = new ImageView(mContext);
		mThirdRightView.setId(THIRD_RIGHT_ID);

		mNotifyLayout = new NotifyTitleLayout(mContext);
		
		// Gets no id and no click listener, so no rule or click case refers to it.
		mRightTextView = new TextView(mContext);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		if (mBackground != 0) {
			setBackgroundResource(mBackground);
		}

		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_VERTICAL);
		mLayoutParams.addRule(ALIGN_PARENT_LEFT);
		mLayoutParams.leftMargin = 1;
		mLayoutParams.rightMargin = 6;
		// Zero means the attribute was not given, and the view then gets no image from it.
		if (mLeftSrc != 0) {
			mLeftView.setImageResource(mLeftSrc);
		}
		mLeftView.setOnClickListener(this);
		addView(mLeftView, mLayoutParams);

		// 添加 中间文字 居中
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_VERTICAL);
		// The title stretches between the left button and the third right button. RelativeLayout
		// resolves sibling ids when it measures, so THIRD_RIGHT_ID may be named before that view
		// is added.
		mLayoutParams.addRule(RIGHT_OF, LEFT_ID);
		mLayoutParams.addRule(LEFT_OF, THIRD_RIGHT_ID);
		mLayoutParams.setMargins(5, 1, 5, 1);

		if (mCenterTextSrc != 0) {
			mCenterTextView.setText(mCenterTextSrc);
		}
		if (mCenterTextString != null) {
			mCenterTextView.setText(mCenterTextString);
		}
		// Attribute colors are resource ids resolved through getResources; without one, the title
		// text color resource is used.
		if (mCenterTextColor != 0) {
			mCenterTextView.setTextColor(getResources().getColor(
					mCenterTextColor));
		} else {
			mCenterTextView.setTextColor(getResources().getColor(
					R.color.priveria_color_title_text));
		}
		if (mCenterTextSize != 0) {
			// getDimension returns pixels, so the size is set in pixels.
			mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCenterTextSize);
		} else {
			// Falls back to 20 sp when no dimension was given.
			mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		// 设置点击回调
		mCenterTextView.setOnClickListener(this);
		if (mCenterTextBgSrc != 0) {
			mCenterTextView.setBackgroundResource(mCenterTextBgSrc);
		}
		// A single line with MARQUEE ellipsize and focus lets a long title scroll instead of being
		// cut, repeating up to 3 times.
		mCenterTextView.setSingleLine(true);
		mCenterTextView.setGravity(Gravity.LEFT);
		mCenterTextView.setFocusable(true);
		mCenterTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mCenterTextView.setMarqueeRepeatLimit(3);
		mCenterTextView.requestFocus();
		addView(mCenterTextView, mLayoutParams);

		// 左中图片, 位于左边按钮右侧
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_VERTICAL);
		mLayoutParams.addRule(RIGHT_OF, LEFT_ID);
		// 80 px past the left button's right edge; layout margins are in pixels, not dp.
		mLayoutParams.leftMargin = 80;
		mLeftCenterImageView.setOnClickListener(this);
		addView(mLeftCenterImageView, mLayoutParams);
		
		// 添加消息提示布局
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Sits 160 px to the right of the view holding CENTER_ID.
		mLayoutParams.leftMargin = 160;
		mLayoutParams.addRule(CENTER_VERTICAL);
		mLayoutParams.addRule(RIGHT_OF, CENTER_ID);
		// Adds the layout held in the NotifyTitleLayout's mNotifyLayout field. setNotifyCount and
		// setNotifyIcon later update it through the same object.
		addView(mNotifyLayout.mNotifyLayout, mLayoutParams);

		// TopIcon 居中
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Centered over the whole bar, independent of the side buttons.
		mLayoutParams.addRule(CENTER_IN_PARENT);
		mLayoutParams.setMargins(2, 1, 2, 1);
		mCenterImageView.setOnClickListener(this);
		addView(mCenterImageView, mLayoutParams);

		// 右边的图像支持
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_VERTICAL);
		// Anchor of the right-hand chain: the second right button sits LEFT_OF it, and the third
		// sits LEFT_OF the second.
		mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		mLayoutParams.rightMargin = 12;
		mLayoutParams.leftMargin = 3;
		if (mRightSrc != 0) {
			mRightView.setImageResource(mRightSrc);
		}
		mRightView.setOnClickListener(this);
		addView(mRightView, mLayoutParams);

		// 第二右边按钮
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_VERTICAL);
		mLayoutParams.addRule(LEFT_OF, RIGHT_ID);
		mLayoutParams.rightMargin = 1;
		mLayoutParams.leftMargin = 3;
		if (mSedRightSrc != 0) {
			mSedRightView.setImageResource(mSedRightSrc);
		}
		mSedRightView.setOnClickListener(this);
		addView(mSedRightView, mLayoutParams);

		// 第三端按钮
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(CENTER_VERTICAL);
		mLayoutParams.addRule(LEFT_OF, SED_RIGHT_ID);
		mLayoutParams.rightMargin = 1;
		mLayoutParams.leftMargin = 3;
		if (mThirdRightSrc != 0) {
			mThirdRightView.setImageResource(mThirdRightSrc);
		}
		mThirdRightView.setOnClickListener(this);
		addView(mThirdRightView, mLayoutParams);

		// Right 文字状态显示
		
		mRightTextView.setSingleLine(true);
		mRightTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mRightTextView.setMarqueeRepeatLimit(3);
		mRightTextView.requestFocus();
		mRightTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mRightTextView.setTextColor(getResources().getColor(R.color.priveria_color_title_text));
		mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		 mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
		 LayoutParams.WRAP_CONTENT);
		 mLayoutParams.addRule(CENTER_VERTICAL);
		 // Same right alignment and side margins as mRightView, so the status text takes the same
		 // spot and is drawn over it.
		 mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		 mLayoutParams.rightMargin = 12;
		 mLayoutParams.leftMargin = 3;
		 mLayoutParams.bottomMargin = 10;
		 mLayoutParams.topMargin = 10;
		 addView(mRightTextView, mLayoutParams);
		
		// Runs last, so this fixed background replaces any background set earlier from
		// mBackground.
		this.setBackgroundResource(R.drawable.wjbd_title_bg);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in initUI; any id without a case is ignored.
		switch (v.getId()) {
		case RIGHT_ID:
			if (mTitleClickListener != null) {
				mTitleClickListener.onRightTitleClick(v);
			}
			break;
		case SED_RIGHT_ID:
			if (mTitleClickListener != null) {
				mTitleClickListener.onSedRightTitleClick(v);
			}
			break;
		case THIRD_RIGHT_ID:
			if (mTitleClickListener != null) {
				mTitleClickListener.onThirdRightTitleClick(v);
			}
			break;
		case LEFT_ID:
			if (mTitleClickListener != null) {
				mTitleClickListener.onLeftTitleClick(v);
			}
			break;
		case CENTER_ID:
			if (mTitleClickListener != null) {
				mTitleClickListener.onCenterTitleClick(v);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 设置点击回调
	 * 
	 * @param mTitleClickListener
	 */
	public void setOnTitleClickListener(OnTitleClickListener mTitleClickListener) {
		this.mTitleClickListener = mTitleClickListener;
	}

	/***
	 * 保留接口, 不做任何处理
	 * 
	 * @param resId
	 */
	public void setBackGround(int resId) {
	}

	/***
	 * 设置 CenterText 支持 ResId String
	 * 
	 * @param text
	 */
	public void setCenterText(String text) {
		// Replaces any title set from the XML attributes.
		mCenterTextView.setText(text);
	}

	public void setCenterText(int resid) {
		mCenterTextView.setText(resid);
	}

	/***
	 * 设置 左中图片 支持ResId
	 * 
	 * @param resId
	 */
	public void setLeftCenterImageView(int resId) {
		mLeftCenterImageView.setImageResource(resId);
	}

	/***
	 * 设置 CenterImage 支持ResId
	 * 
	 * @param resId
	 */
	public void setCenterImageBg(int resId) {
		mCenterImageView.setImageResource(resId);
	}

	/***
	 * 设置右边图片, 也可以使用getRightView来设置..
	 * 
	 * @param res
	 */
	public void setRightImageRes(int res) {
		mRightView.setImageResource(res);
	}

	/***
	 * 设置 第二右边图片 支持ResId
	 * */
	public void setSedRightImageRes(int res) {
		mSedRightView.setImageResource(res);
	}

	/***
	 * 设置 第三端图片 支持ResId
	 * **/
	public void setThirdRightImageRes(int res) {
		mThirdRightView.setImageResource(res);
	}

	/***
	 * 设置 左边图片 支持ResId
	 * **/
	public void setLeftImageRes(int res) {
		mLeftView.setImageResource(res);
	}

	/** 获取左边按钮 */
	public ImageView getLeftView() {
		return mLeftView;
	}

	public ImageView getRightView() {
		return mRightView;
	}

	public ImageView getSedRightView() {
		return mSedRightView;
	}

	public ImageView getThirdRightView() {
		return mThirdRightView;
	}

	/***
	 * 设置 左边消失,显示
	 * **/
	public void setLeftVisibility(boolean v) {
		// GONE rather than INVISIBLE, so a hidden view takes no space in the bar; the other
		// visibility setters below follow the same rule.
		if (v) {
			mLeftView.setVisibility(VISIBLE);
		} else {
			mLeftView.setVisibility(GONE);
		}
	}

	/***
	 * 设置 右边消失,显示 view
	 * **/
	public void setRightVisibility(boolean v) {
		if (v) {
			mRightView.setVisibility(VISIBLE);
		} else {
			mRightView.setVisibility(GONE);
		}
	}

	/** 设置 第二右边 消失,显示 */
	public void setSedRightVisibility(boolean v) {
		if (v) {
			mSedRightView.setVisibility(VISIBLE);
		} else {
			mSedRightView.setVisibility(GONE);
		}
	}

	/***
	 * 设置 第三边 消失,显示
	 * **/
	public void setThirdRightVisibility(boolean v) {
		if (v) {
			mThirdRightView.setVisibility(VISIBLE);
		} else {
			mThirdRightView.setVisibility(GONE);
		}
	}

	/***
	 * 设置 中间图片 消失,显示
	 * **/
	public void setCenterImageViewVisibility(boolean v) {
		if (v) {
			mCenterImageView.setVisibility(VISIBLE);
		} else {
			mCenterImageView.setVisibility(GONE);
		}
	}

	/***
	 * 设置 中间文字 消失,显示
	 * **/
	public void setCenterTextViewVisibility(boolean v) {
		if (v) {
			mCenterTextView.setVisibility(VISIBLE);
		} else {
			mCenterTextView.setVisibility(GONE);
		}
	}
	
	/**
	 * 设置消息数量
	 * @param count
	 */
	public void setNotifyCount(int count){
		// Passed straight to NotifyTitleLayout, which owns the badge views.
		mNotifyLayout.setNotifyCount(count);
	}
	
	/**
	 * 设置消息提示Icon
	 * @param resId
	 */
	public void setNotifyIcon(int resId){
		mNotifyLayout.setIcon(resId);
	}
	
	public void setRightTextBg(int res){
		// The status text has no id and no listener, so these setters only change how it looks.
		mRightTextView.setBackgroundResource(res);
	}
	
	public void setRightTextStr(String text){
		mRightTextView.setText(text);
	}

}
