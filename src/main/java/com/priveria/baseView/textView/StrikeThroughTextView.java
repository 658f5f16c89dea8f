/*
 * TextView that paints a line across its middle before the text is drawn, so the text appears on
 * top of the line.
 */
package com.priveria.baseView.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rallara.super360.R;

public class StrikeThroughTextView extends TextView{

	private Context mContext;
	
	public StrikeThroughTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}
	
	public StrikeThroughTextView(Context context){
		super(context);
		mContext=context;
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		Paint paint=this.getPaint();
		paint.setColor(mContext.getResources().getColor(R.color.color_307c00));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		float left=this.getPaddingLeft();
		float right=this.getRight()-left;
		// The line slopes slightly because getHeight()/2 is integer division: with height 40 it
		// runs from y=17 at the left padding to y=23 at x equal to getRight() minus that padding.
		canvas.drawLine( left, 
						 this.getHeight()/2-1-2,
					     right,
					     this.getHeight()/2+1+2, paint);
		super.draw(canvas);
	}
	
}
