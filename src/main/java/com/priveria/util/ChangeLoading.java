/*
 * Shows an inflated loading layout in an AlertDialog; the layout holds a frame animation, two
 * message lines and a button. The views are looked up once at construction. show() then places
 * that same view into a new dialog and hands a runnable to a pool thread, which waits 200 ms and
 * posts a message back to the handler that starts the animation. Setters return this for chaining,
 * and the button dismisses the dialog unless another listener replaces it.
 */
package com.priveria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.kit.thread.ThreadPoolUtil;
import com.rallara.super360.R;

public class ChangeLoading implements View.OnClickListener {

	private AlertDialog mAlertDialog;
	private View inflate;
	private Button mButton;
	private TextView mMessageTextA, mMessageTextB;
	private ImageView mImageView;
	private AnimationDrawable mAnimationDrawable;
	private Context mContext;
	private static final int START_RUN = 0;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * this object; construction needs a thread with a Looper, and the animation start runs on that
	 * thread.
	 */
	private Handler mAnimationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == START_RUN) {
				startmAnimationDrawable();
			}
		}
	};

	// Starts the frame animation shortly after the dialog is shown
	private Runnable mAnimationRun = new Runnable() {
		@Override
		public void run() {
			try {
				// The wait happens on the pool thread, so the caller's thread is not blocked while
				// the dialog appears.
				Thread.sleep(200);
				mAnimationHandler.sendEmptyMessage(START_RUN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public ChangeLoading(Context context) {
		mContext = context;
		initUI();
	}

	private void initUI() {
		try {
			inflate = LayoutInflater.from(mContext).inflate(
					R.layout.priveria_loading_change, null);
			mImageView = (ImageView) inflate
					.findViewById(R.id.priveria_loading_icon);
			if (mImageView != null) {
				// The image's background must be an AnimationDrawable; any other type throws here,
				// and the catch then skips the message and button lookups, leaving those fields
				// null.
				mAnimationDrawable = (AnimationDrawable) mImageView
						.getBackground();
			}
			mMessageTextA = (TextView) inflate
					.findViewById(R.id.priveria_loading_message_a);
			mMessageTextB = (TextView) inflate
					.findViewById(R.id.priveria_loading_message_b);
			mButton = (Button) inflate
					.findViewById(R.id.priveria_loading_btn);
			mButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initAlertLoading(View view) {
		if (view == null) {
			view = inflate;
		}
		try {
			// Every call builds a fresh dialog and overwrites mAlertDialog, so dismiss() reaches
			// only the most recently created one.
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			// show() comes before setContentView because the dialog installs its own layout when
			// first shown, which would otherwise replace the custom view.
			mAlertDialog.show();
			// A view can have only one parent, so when a later call reuses the same inflated view
			// it is detached from the previous dialog first.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mAlertDialog.getWindow().setContentView(view);
			mAlertDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show() {
		initAlertLoading(inflate);
		ThreadPoolUtil.getInstance().execute(mAnimationRun);
	}

	public void dismiss() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	public ChangeLoading setMessageB(String changeText) {
		if (mMessageTextB != null) {
			mMessageTextB.setText(changeText);
		}
		return this;
	}

	public ChangeLoading setMessageB(Spanned changeText) {
		if (mMessageTextB != null) {
			mMessageTextB.setText(changeText);
		}
		return this;
	}

	public ChangeLoading setMessageB(int resId) {
		if (mMessageTextB != null) {
			mMessageTextB.setText(resId);
		}
		return this;
	}

	public ChangeLoading setMessageA(int resId) {
		if (mMessageTextA != null) {
			mMessageTextA.setVisibility(View.VISIBLE);
			mMessageTextA.setText(resId);
			// Once A is shown, B is right-aligned, and nothing here resets that alignment.
			mMessageTextB.setGravity(Gravity.RIGHT);
		}
		return this;
	}

	public ChangeLoading setMessageA(String changeText) {
		if (mMessageTextA != null) {
			mMessageTextA.setVisibility(View.VISIBLE);
			mMessageTextA.setText(changeText);
			mMessageTextB.setGravity(Gravity.RIGHT);
		}
		return this;
	}

	public ChangeLoading setMessageA(Spanned changeText) {
		if (mMessageTextA != null) {
			mMessageTextA.setVisibility(View.VISIBLE);
			mMessageTextA.setText(changeText);
			mMessageTextB.setGravity(Gravity.RIGHT);
		}
		return this;
	}

	public ChangeLoading setButtonText(int resId) {
		if (mButton != null) {
			mButton.setText(resId);
		}
		return this;
	}

	public ChangeLoading setButtonText(Spanned changeText) {
		if (mButton != null) {
			mButton.setText(changeText);
		}
		return this;
	}

	public ChangeLoading setButtonText(String changeText) {
		if (mButton != null) {
			mButton.setText(changeText);
		}
		return this;
	}

	public ChangeLoading setButtonState(boolean flag) {
		if (flag) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}
		return this;
	}

	public ChangeLoading setOnClickListener(View.OnClickListener listener) {
		if (listener != null) {
			// Replaces this object as the button's listener, so the button stops dismissing the
			// dialog unless the new listener calls dismiss(); a null listener keeps the current
			// one.
			mButton.setOnClickListener(listener);
		}
		return this;
	}

	public void startmAnimationDrawable() {
		if (mAnimationDrawable != null) {
			mAnimationDrawable.start();
		}
	}

	@Override
	public void onClick(View arg0) {
		dismiss();
	}
}
