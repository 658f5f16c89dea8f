/*
 * Shows a user's grade as up to six icons (suns, moons, stars) inside a layout inflated once in
 * init and attached as a child only in onFinishInflate, which Android calls when this view is
 * inflated from XML. Each setGrade call first blanks every slot with clearView and then fills
 * slots from index 0 onward, so a new grade fully replaces the old icons.
 */
package com.priveria.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallara.super360.R;

public class UserGradeView extends LinearLayout {

	protected Context mContext;
	protected View mView;

	protected LayoutParams mLayoutParams = null;
	protected LayoutInflater mInflater = null;
	/**
	 * Six icon slots, filled left to right by setGrade; clearView relies on the array holding
	 * exactly six entries.
	 */
	protected ImageView[] mGradeView = new ImageView[3 * 2];

	public UserGradeView(Context context) {
		super(context);
		init();
	}

	public UserGradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		mContext = getContext();
		mInflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so this tree is not on screen until onFinishInflate adds it to
		// this view.
		mView = mInflater.inflate(
				R.layout.priveria_question_community_user_grade, null);
		mGradeView[0] = (ImageView) mView.findViewById(R.id.user_level1);
		mGradeView[1] = (ImageView) mView.findViewById(R.id.user_level2);
		mGradeView[2] = (ImageView) mView.findViewById(R.id.user_level3);
		mGradeView[3] = (ImageView) mView.findViewById(R.id.user_level4);
		mGradeView[4] = (ImageView) mView.findViewById(R.id.user_level5);
		mGradeView[5] = (ImageView) mView.findViewById(R.id.user_level6);
		// These params fill the parent with weight 1 and left gravity, and apply to this view
		// itself, not to the inflated child.
		mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mLayoutParams.weight = 1f;
		mLayoutParams.gravity = Gravity.LEFT;
		this.setLayoutParams(mLayoutParams);
		this.setGravity(Gravity.LEFT);
	}

	public void setGrade(int grade) {
		clearView();
		if (grade >= 1) {
			int level = grade;
			// Splits the grade in base 9 and 3, so one sun is worth 9 and one moon 3; for example,
			// 14 gives 1 sun, (14 % 9) / 3 = 1 moon and 14 % 3 = 2 stars.
			int sun = level / 9;
			int moon = (level % 9) / 3;
			int star = (level % 9) % 3;
			int k = 0;
			// k is shared across the three loops, so suns come first, then moons, then stars, and
			// the k bound stops drawing after the sixth slot.
			for (int i = 0; i < sun && k < mGradeView.length; i++, k++) {
				mGradeView[k]
						.setImageResource(R.drawable.priveria_question_community_sun);
			}

			for (int i = 0; i < moon && k < mGradeView.length; i++, k++) {
				mGradeView[k]
						.setImageResource(R.drawable.priveria_question_community_moon);
			}

			for (int i = 0; i < star && k < mGradeView.length; i++, k++) {
				mGradeView[k]
						.setImageResource(R.drawable.priveria_question_community_start);
			}
		} else {
			// A grade of zero or below still shows a single star.
			mGradeView[0]
					.setImageResource(R.drawable.priveria_question_community_start);
		}
	}

	public void setGrade(String grade) {
		clearView();
		try {
			// Integer.valueOf throws NumberFormatException for null or non-numeric text, and the
			// catch below handles that case.
			int level = Integer.valueOf(grade);
			int sun = level / 9;
			int moon = (level % 9) / 3;
			int star = (level % 9) % 3;
			int k = 0;
			for (int i = 0; i < sun && k < mGradeView.length; i++, k++) {
				mGradeView[k]
						.setImageResource(R.drawable.priveria_question_community_sun);
			}

			for (int i = 0; i < moon && k < mGradeView.length; i++, k++) {
				mGradeView[k]
						.setImageResource(R.drawable.priveria_question_community_moon);
			}

			for (int i = 0; i < star && k < mGradeView.length; i++, k++) {
				mGradeView[k]
						.setImageResource(R.drawable.priveria_question_community_start);
			}

		} catch (NumberFormatException e) {
			// Unparsable text gets the same single-star fallback as a grade below 1 in the int
			// overload.
			mGradeView[0]
					.setImageResource(R.drawable.priveria_question_community_start);
		}
	}

	public void clearView() {
		// Clears the images so icons from a previous, higher grade do not remain in unused slots.
		for (int i = 0; i < 6; i++) {
			mGradeView[i].setImageDrawable(null);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(5, 5, 5, 0);
		// Adds the inflated grade layout as this view's only child, with wrap-content size and
		// 5-pixel margins on the left, top and right.
		addView(mView, mLayoutParams);
	}
}
