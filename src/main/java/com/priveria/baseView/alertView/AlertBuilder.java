/*
 * Builds and shows a styled alert dialog from an inflated layout. The constructor runs initUI,
 * which inflates the layout into mView, looks up its parts into the public fields and hides the
 * buttons and the input field. The chained setters then fill in or reveal those parts and return
 * this. show, cancelableAndShow or globalShow finally place mView in a new Dialog held in
 * alertDialog, which dismiss closes. Subclasses can swap the layout by overriding initUI, as long
 * as they fill the same fields.
 */
package com.priveria.baseView.alertView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.super360.R;
import com.priveria.app.AppUtil;

public class AlertBuilder {
	public 	LinearLayout 						mAlertLay;
	public 	RelativeLayout 						mTitleView;
	public	LinearLayout	 					mBodyView;
	public 	TextView 							mMessageText;
	public 	LinearLayout 						mNoAgainLayout;
	public 	TextView	 						mTitleText;
	public 	LinearLayout 						mButtonView;
	public 	Button 								mOkButton;
	public 	Button 								mCancelButton;
	/**
	 * initUI does not look up mCloseBtn, mNoAgainLayout or the two line views, so they stay null
	 * unless assigned from outside; each method that uses them checks for null first.
	 */
	public 	Button 								mCloseBtn;
	public 	EditText 							mEditText;
	public 	ImageView 							mTtitleIcon;
	public 	Context  							mContext;
	public 	Dialog 								alertDialog;
	public 	ImageView 							mLineView1 , mLineView2;
	/**
	 * Root of the inflated layout: the view the show methods put into the dialog and the one that
	 * receives the key listener.
	 */
	public 	View 								mView;	

	public DialogInterface.OnDismissListener 			mOnDismissListener;
public void setOnDismissListener(DialogInterface.OnDismissListener aOnDismissListener)
{
	mOnDismissListener = aOnDismissListener;
}

	/** 构造函数-初始化界面
	 * @param context
	 */
	public AlertBuilder(Context context){
		mContext = context;
		// initUI is overridable and runs during construction, so a subclass override executes
		// before that subclass's own field initializers; fields it sets must not have
		// initializers, or those would overwrite them.
		initUI();
		
	}
	/**设置弹出框背景
	 * @param aBuilderBg
	 * @param aTitleBg
	 * @param aCloseBg
	 * @return
	 */
	public AlertBuilder setAlertBg(int aBuilderBg , int aTitleBg , int aCloseBg)
	{
		// Padding values are raw pixels, not dp: 25 px below the whole alert here and 30 px on
		// each side of the message below, so their size on screen varies with display density.
		mAlertLay.setPadding(0, 0, 0, 25);
		mAlertLay.setBackgroundResource(aBuilderBg);
		mTitleView.setBackgroundResource(aTitleBg);
		if(mCloseBtn != null)
			mCloseBtn.setBackgroundResource(aCloseBg);
		if(mLineView1 != null)
			mLineView1.setVisibility(View.GONE);
		if(mLineView2 != null)
			mLineView2.setVisibility(View.GONE);
		mMessageText.setPadding(30, 0, 30, 0);
		return this;
	}
	
	/** 利用layout id初始化View试图
	 * @param resId
	 */
	protected void initViewFromXml(int resId){
		mView  = LayoutInflater.from(mContext).inflate(resId, null);
	}
	
	/**
	 * 初始化ui资源
	 */
	protected void initUI(){
		try 
		{
			// Any exception here is printed and swallowed, so a failed lookup leaves the remaining
			// fields null; most setters check the field they use for null before touching it.
			initViewFromXml(R.layout.priveria_alert_view);
			
			mAlertLay  = (LinearLayout) mView.findViewById(R.id.alertLay);
			mMessageText = (TextView) mView.findViewById(R.id.message);
			mTitleText = (TextView) mView.findViewById(R.id.title_text);
			mOkButton = (Button) mView.findViewById(R.id.okbut);
			mCancelButton  = (Button) mView.findViewById(R.id.cancelbut);
			mTtitleIcon   =(ImageView) mView.findViewById(R.id.titleicon);
			mTitleView  = (RelativeLayout)mView.findViewById(R.id.title);
			mBodyView =(LinearLayout) mView.findViewById(R.id.body);
			mButtonView = (LinearLayout)mView.findViewById(R.id.button);
			
			// Both buttons start hidden, and each becomes visible together with the button row
			// only when its text is set; the input field likewise stays hidden until setInputHind.
			mCancelButton.setVisibility(View.GONE);
			mOkButton.setVisibility(View.GONE);
			
			mEditText = (EditText) mView.findViewById(R.id.input_edit);
			mEditText.setVisibility(View.GONE);
		} 
 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public AlertBuilder setInputHind(String hint)
	{
		// Reveals the input field hidden by initUI; its content is read through mEditText.
		mEditText.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 背景融合的弹出界面
	 * @param aView
	 */
	public void initAlert(View aView)
	{
		try
		{
			// A new Dialog is created on every call and any previous one is dismissed first.
			if(alertDialog != null)
				alertDialog.dismiss();
			// A View may have only one parent, so aView is detached from any earlier container,
			// such as the previous dialog, before it goes into the new one; otherwise
			// setContentView throws IllegalStateException.
			if(aView.getParent() instanceof ViewGroup)
				((ViewGroup) aView.getParent()).removeView(aView);
			alertDialog = new Dialog(mContext);
			// The dialog is shown first and configured afterwards; the transparent window
			// background leaves only the layout's own background visible, and the content fills
			// the window width.
			alertDialog.show(); 

			alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			alertDialog.setContentView(aView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public AlertBuilder setNoAgainVisible()
	{
		if(mNoAgainLayout != null)
			mNoAgainLayout.setVisibility(View.VISIBLE);
		return this;
	}
	public AlertBuilder setCloseBtnVisible()
	{
		if(mCloseBtn != null)
			mCloseBtn.setVisibility(View.VISIBLE);
		return this;
	}
	public AlertBuilder setMessageBackgroud(int bg)
	{
		if(mBodyView != null)
			mBodyView.setBackgroundResource(bg);
		return this;
	}
	
	public AlertBuilder setMessageBackgroud(Drawable bg)
	{
		if(mBodyView != null)
			mBodyView.setBackgroundDrawable(bg);
		return this;
	}
	/** 设置标题
	 * @param text
	 * @return
	 */
	public AlertBuilder setTitle(String text)
	{
		if(mTitleText !=null)
		{
			// The whole title bar is made visible along with the text.
			mTitleView.setVisibility(View.VISIBLE);
			mTitleText.setText(text);
		}
		return this;
	}
	
	/** 设置无icon的标题
	 * @param text
	 * @return
	 */
	public AlertBuilder setSimpleTitle(String text)
	{
		if(mTitleText !=null)
		{
			// Same as setTitle(String), but it forces white text at 20 sp, which scales with the
			// user's font size setting, and it leaves the icon untouched.
			mTitleText.setTextColor(mContext.getResources().getColor(R.color.white));
			mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			mTitleView.setVisibility(View.VISIBLE);
			mTitleText.setText(text);
		}
		return this;
	}
	/** 设置标题
	 * @param textId
	 * @return
	 */
	public AlertBuilder setTitle(int textId )
	{
		if(mTitleText !=null)
		{
			mTitleView.setVisibility(View.VISIBLE);
			mTitleText.setText(textId);
		}
		return this;
	}
	/** 设置标题前面的icon
	 * @param resId
	 * @return
	 */
	public AlertBuilder setIcon(int resId)
	{
		if(mTtitleIcon != null)
		{
			// The null check is on the icon, but the title text's gravity is also changed so it
			// sits vertically centred beside the icon.
			mTitleText.setGravity(Gravity.CENTER_VERTICAL);
			mTtitleIcon.setVisibility(View.VISIBLE);
			mTtitleIcon.setImageResource(resId);
		}
		return this;
	}
	/** 设置提示信息界面
	 * @param view
	 * @return  
	 */ 
	public AlertBuilder setView(View view)
	{
		if(mBodyView != null)
		{
			// Every existing child of the body is removed first, so calling setView twice keeps
			// only the last view; the new view fills the body width.
			mBodyView.removeAllViews();
			mBodyView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} 
		return this;
	} 
	
	/** 设置需要弹出的信息
	 * @param text
	 * @return
	 */
	public AlertBuilder setMessage(String text)
	{
		if(mMessageText !=null)
			mMessageText.setText(Html.fromHtml(text));
		return this;
	}
	
	public AlertBuilder setMessage(Spanned text)
	{
		if(mMessageText !=null)
			mMessageText.setText(text);
		return this;
	}

	/** 设置需要弹出的信息
	 * @param textId
	 * @return
	 */
	public AlertBuilder setMessage(int textId)
	{
		if(mMessageText !=null)
			mMessageText.setText(textId);
		return this;
	}
	
	/** 设置 确定  的文字
	 * @param text
	 * @return
	 */
	public AlertBuilder setOkButtonText(String text)
	{
		if(mOkButton != null){
			// Setting the text, through either overload, is what reveals the button row and this
			// button.
			mButtonView.setVisibility(View.VISIBLE);
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(text);
		}
		return this;
	}

	/** 设置 确定  的文字
	 * @param textID
	 * @return
	 */
	public AlertBuilder setOkButtonText(int textID)
	{
		if(mOkButton != null){
			mButtonView.setVisibility(View.VISIBLE);
			mOkButton.setVisibility(View.VISIBLE);
			mOkButton.setText(textID);
		}
		return this;
	}
 
	/** 设置 取消  的文字
	 * @param text
	 * @return
	 */
	public AlertBuilder setCancelButtonText(String text)
	{
		if(mCancelButton != null){
			mButtonView.setVisibility(View.VISIBLE);
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(text);
		}
		return this;
	}

	/** 设置 取消  的文字
	 * @param textID
	 * @return
	 */
	public AlertBuilder setCancelButtonText(int textID)
	{
		if(mCancelButton != null){
			mButtonView.setVisibility(View.VISIBLE);
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(textID);
		}
		return this;
	}
	
	/** 设置取消点击事件
	 * @param clickListener
	 * @return
	 */
	public AlertBuilder setCancelButtonListener(View.OnClickListener clickListener)
	{
		// A null listener is ignored, so passing null cannot clear a listener set earlier; the
		// close and OK listeners follow the same rule.
		if(mCancelButton != null && clickListener != null)
		{
			mCancelButton.setOnClickListener(clickListener);
		}
		return this;
	}

	public AlertBuilder setCloseButtonListener(View.OnClickListener clickListener)
	{
		if(mCloseBtn != null && clickListener != null)
		{
			mCloseBtn.setOnClickListener(clickListener);
		}
		return this;
	}
	public AlertBuilder setOkButtonListener(View.OnClickListener clickListener)
	{
		if(mOkButton != null && clickListener != null)
		{
			mOkButton.setOnClickListener(clickListener);
		}
		return this;
	} 

	public void show()
	{
		
		// Each call builds a fresh Dialog around the same mView, reusing whatever the setters
		// configured.
		initAlert(mView);
	} 
	public void cancelableAndShow()
	{		
		initAlert(mView);
		// Cancelable is turned off right after showing, so the back key does not dismiss this
		// dialog; it has to be closed in code, for example through dismiss().
		alertDialog.setCancelable(false);
	}
	public void dismiss()
	{
		// Does nothing before the first show; after that it dismisses the most recent dialog.
		if(alertDialog !=null)
			alertDialog.dismiss();
	}
	public AlertBuilder setOnKeyDownListener(android.view.View.OnKeyListener keyListener)
	{
		// The listener goes on the root layout view rather than on the dialog, and a null listener
		// is ignored.
		if(keyListener != null && mView != null)
			mView.setOnKeyListener(keyListener);
		return this;
	} 
	
    public void initGlobalAlert(View aView){
		try {
			// Unlike initAlert, this neither dismisses an earlier dialog nor detaches aView from a
			// current parent.
			alertDialog = new Dialog(mContext);
			Window mWindow = alertDialog.getWindow();
			// The type is set before show so the dialog opens as a system alert window that can
			// appear outside an activity; Android requires the SYSTEM_ALERT_WINDOW permission for
			// that, and a failed show is only printed.
			mWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertDialog.show(); 
			mWindow.setBackgroundDrawableResource(R.color.transparent);
			// Width comes from AppUtil.getWidth for the context; height wraps the content.
			mWindow.setLayout(AppUtil.getWidth(mContext), WindowManager.LayoutParams.WRAP_CONTENT);
			alertDialog.setContentView(aView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    public void globalShow()
    {
    	initGlobalAlert(mView);
    }
}
