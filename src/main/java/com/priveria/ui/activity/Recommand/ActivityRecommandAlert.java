/*
 * Shows a promotion taken from a MessageDataLoder as a dialog with HTML text, a remote image and a
 * go button. The constructor inflates the layout and binds the views, and setMsg fills them and
 * shows the dialog only when the loader returns a message. Each call to show, cancelableAndShow or
 * globalShow builds a new Dialog into alertDialog, so dismiss closes only the latest one. Clicking
 * the button opens the message's target screen through MessageType, calls takeActivity(0) on the
 * loader and then dismisses the dialog.
 */
package com.priveria.ui.activity.Recommand;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.renvatec.engine.entity.MessageInfo;
import com.priveria.app.AppUtil;
import com.priveria.image.AsyncImageLoader;
import com.priveria.ui.message.MessageDataLoder;
import com.priveria.ui.message.MessageType;

public class ActivityRecommandAlert implements View.OnClickListener {
	public Dialog alertDialog;
	public ImageView mGoBtn;
	public TextView mMessageText;
	public ImageView mAdImg;

	public Context mContext;
	public View mView;
	public DialogInterface.OnDismissListener mOnDismissListener;
	private MessageInfo mMessageInfo;
	private MessageDataLoder mMessageLoader;

	private Animation.AnimationListener mDownListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};

	public void setOnDismissListener(DialogInterface.OnDismissListener aOnDismissListener) {
		mOnDismissListener = aOnDismissListener;
	}

	public ActivityRecommandAlert(Context context) {
		mContext = context;
		initUI();
	}

	protected void initViewFromXml(int resource) {
		mView = LayoutInflater.from(mContext).inflate(resource, null);
	}
	
	/**
	 * If getActivity() returns null, nothing is stored or shown and any earlier message stays in
	 * place. Otherwise the message and the loader are stored together, which is what lets onClick
	 * use the loader whenever the message is set.
	 */
	public void setMsg(MessageDataLoder aMessageLoader) {
		MessageInfo aMessageInfo = aMessageLoader.getActivity();
		if (aMessageInfo != null) {
			mMessageInfo = aMessageInfo;
			mMessageLoader = aMessageLoader;
			setMessage(aMessageInfo.description);
			AsyncImageLoader aAsyncImageLoader = new AsyncImageLoader(mContext);
			aAsyncImageLoader.setViewImage(mAdImg, aMessageInfo.picUrl);
			show();
		}
	}

	/**
	 * Failures here are only printed, so after an exception the view fields can stay null; the
	 * setMessage overloads check mMessageText for that reason.
	 */
	protected void initUI() {
		try {
			initViewFromXml(R.layout.wjbd_activity_recommand_alert_layout);
			mMessageText = (TextView) mView.findViewById(R.id.msg_text);
			mGoBtn = (ImageView) mView.findViewById(R.id.go_btn);
			mAdImg = (ImageView) mView.findViewById(R.id.ad_img);
			mGoBtn.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initAlert(View view) {
		try {
			// A view can have only one parent, so the shared mView is detached from any earlier
			// dialog before it is reused as content.
			if (view.getParent() instanceof ViewGroup)
				((ViewGroup) view.getParent()).removeView(view);
			alertDialog = new Dialog(mContext);
			alertDialog.show();
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			alertDialog.getWindow().setGravity(Gravity.TOP);
			alertDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Slides the content from 300 pixels above its place down to its place over 600 ms at
			// constant speed, and fillAfter keeps the final position.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -300, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(600);
			animation.setFillAfter(true);
			animation.setAnimationListener(mDownListener);

			view.startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ActivityRecommandAlert setMessage(String message) {
		if (mMessageText != null) {
			mMessageText.setText(Html.fromHtml(message));
		}
		return this;
	}

	public ActivityRecommandAlert setMessage(Spanned message) {
		if (mMessageText != null) {
			mMessageText.setText(message);
		}
		return this;
	}

	public ActivityRecommandAlert setMessage(int resStr) {
		if (mMessageText != null) {
			mMessageText.setText(resStr);
		}
		return this;
	}

	public void show() {
		initAlert(mView);
	}

	/**
	 * Shows the dialog the same way as show, then calls setCancelable(false) so the back key no
	 * longer cancels it.
	 */
	public void cancelableAndShow() {
		initAlert(mView);
		alertDialog.setCancelable(false);
	}

	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * A null listener is ignored, and the previous one stays attached.
	 */
	public ActivityRecommandAlert setOnKeyDownListener(View.OnKeyListener keyListener) {
		if (keyListener != null) {
			mView.setOnKeyListener(keyListener);
		}

		return this;
	}

	public void initGlobalAlert(View view) {
		try {
			if (view.getParent() instanceof ViewGroup)
				((ViewGroup) view.getParent()).removeView(view);
			alertDialog = new Dialog(mContext);
			Window window = alertDialog.getWindow();
			// The window type is set before show(), which adds the window with these attributes.
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertDialog.show();
			window.setBackgroundDrawableResource(R.color.transparent);

			// The width comes from AppUtil.getWidth and the height fits the content. This path
			// plays no slide animation.
			window.setLayout(AppUtil.getWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
			alertDialog.setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void globalShow() {
		initGlobalAlert(mView);
	}

	@Override
	public void onClick(View v) {
		// Exceptions from starting the screen or from the loader are only printed, so dismiss
		// below still runs.
		try {
			if (mMessageInfo != null) {
				mContext.startActivity(MessageType.getForwardIntent(mContext,
						mMessageInfo.operation));
				mMessageLoader.takeActivity(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		dismiss();
	}
}
