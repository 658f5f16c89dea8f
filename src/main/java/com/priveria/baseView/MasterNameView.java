/*
 * A horizontal, vertically centred row of an optional left icon, a single-line marquee name and an
 * optional right icon. When inflated from XML, the constructor reads text color, size and link
 * color from the masterNameStyle attributes. onFinishInflate then applies them and adds the three
 * children, so children are added only on the inflation path. setNameLeft and setNameRight set the
 * name and load an icon URL through FinalBitmap, hiding the icon when the URL is empty.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;

public class MasterNameView extends LinearLayout {

	private Context mContext;
	public ImageView mLeftImageView,mRightImageView;
	public TextView mTextView;
	private LinearLayout.LayoutParams mParams;
	private int mTextColor;
	private float mTextSize;
	private int mTextLinkColor;


	public MasterNameView(Context context) {
		super(context);
		initUI();
	}

    public MasterNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
		// Attributes are read by index within the styleable: 2 for text color, 1 for text size and
		// 0 for link color. A missing attribute gives 0, which onFinishInflate treats as unset.
		TypedArray typeArray = context.obtainStyledAttributes(attrs,R.styleable.masterNameStyle);
		mTextColor = typeArray.getResourceId(2, 0);
		// The size is read as a plain float and later applied in sp, so 14 gives 14sp.
		mTextSize = typeArray.getFloat(1, 0);
		mTextLinkColor=typeArray.getResourceId(0, 0);
		typeArray.recycle();
	}


	private void initUI(){
		mContext = getContext();
		mTextView = new TextView(mContext);
		mTextView.setSingleLine(true);
		mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mLeftImageView=new ImageView(mContext);
		mLeftImageView.setVisibility(View.GONE);
		mRightImageView=new ImageView(mContext);
		mRightImageView.setVisibility(View.GONE);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mTextColor != 0) {
			mTextView.setTextColor(getResources().getColor(mTextColor));
		}
		if (mTextSize != 0) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		}
		if (mTextLinkColor != 0) {
			mTextView.setLinkTextColor(getResources().getColor(mTextLinkColor));
		}
		// Each child gets its own wrap-content LayoutParams. The add order fixes the row as left
		// icon, text, right icon.
		mParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mLeftImageView, mParams);

		mParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mTextView, mParams);
		
		mParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mRightImageView, mParams);
	}



	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * aUrl must be non-null. An empty string hides the left icon; any other value shows it and
	 * lets FinalBitmap load the URL into it. The name is set either way.
	 */
	public void setNameLeft(String aName,String aUrl,FinalBitmap aFinalBitmap){
		if (aUrl.equals("")) {
			mLeftImageView.setVisibility(View.GONE);
		}else{
			mLeftImageView.setVisibility(View.VISIBLE);
			aFinalBitmap.display(mLeftImageView,aUrl);
		}
		 mTextView.setText(aName);
	}
	/**
	 * Works the same as setNameLeft for the right icon. Both share one text view, so the last call
	 * decides the name.
	 */
	public void setNameRight(String aName,String aUrl,FinalBitmap aFinalBitmap){
		if (aUrl.equals("")) {
			mRightImageView.setVisibility(View.GONE);
		}else{
			aFinalBitmap.display(mRightImageView,aUrl);
			mRightImageView.setVisibility(View.VISIBLE);
		}
		 mTextView.setText(aName);
	}
}
