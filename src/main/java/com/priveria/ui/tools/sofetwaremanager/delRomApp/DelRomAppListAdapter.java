/*
 * List adapter that shows an AppInfo row with name, size, icon and a removal button. The button
 * either calls SoftHandler.unInstall directly, when isShowNotify is false, or shows a warning
 * dialog whose confirm button runs DelRomUtil.doDelRomApp on a ThreadPoolUtil thread behind a
 * progress dialog. The worker posts its result to mHandler, with what 1 for success and 0 for
 * failure. On the handler's thread, the field mBuilder (the progress dialog) is dismissed, then
 * the row is removed with a toast, or a failure dialog is shown.
 */
package com.priveria.ui.tools.sofetwaremanager.delRomApp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.priveria.app.AppToast;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.entity.info.AppInfo;
import com.priveria.ui.baseActivity.BaseAdapter;
import com.priveria.util.SoftHandler;

import java.util.ArrayList;

public class DelRomAppListAdapter extends BaseAdapter<AppInfo> {
	/**
	 * Defaults to true, which shows the warning dialog; CorpseListActivity sets it false for plain
	 * uninstall.
	 */
	boolean isShowNotify = true;

	public DelRomAppListAdapter(Context context, int textViewResourceId,
			ArrayList<AppInfo> objects) {
		super(context, textViewResourceId, objects);
	}
	
	public void setShowNotify(boolean isFlag){
		this.isShowNotify = isFlag;
	}

	@Override
	protected Object setUpView(View aView) {
		Holder aHolder = new Holder();
		aHolder.mIcon = (ImageView) aView.findViewById(R.id.appIcon);
		aHolder.mName = (TextView) aView.findViewById(R.id.appName);
		aHolder.mSize = (TextView) aView.findViewById(R.id.appSize);
		aHolder.mUnInstallBtn = (ImageButton) aView.findViewById(R.id.update);
		return aHolder;
	}
	
	@Override
	protected void setViewData(Object obj1, Object obj2) {
		Holder aHolder = (Holder) obj1;
		final AppInfo aAppEntry = (AppInfo) obj2;
		
		aHolder.mName.setText(aAppEntry.appName);
		// Size text is the fl_resource_size string with appSize appended directly after it.
		aHolder.mSize.setText(new StringBuilder(mContext.getResources()
				.getString(R.string.fl_resource_size)).append(aAppEntry.appSize).toString());
		if(aAppEntry.mIconDrawanle != null){
			aHolder.mIcon.setImageDrawable(aAppEntry.mIconDrawanle);
		}else{
			// Falls back to the default icon when no drawable was loaded for the package.
			aHolder.mIcon.setImageResource(R.drawable.priveria_icon_default_mid);
		}	
		// The listener is reattached on every bind, so a recycled row always acts on the item it
		// currently shows.
		aHolder.mUnInstallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isShowNotify){
					doUninstallActionNotice(aAppEntry);
				}else{
					SoftHandler.unInstall(mContext, aAppEntry.packageName);
				}
				
			}
		});
	}
	
	/** Progress dialog shown while a system app is being deleted. */
	AlertBuilder mBuilder;
	
	private void doUninstallActionNotice(final AppInfo aAppInfo){
		// This local dialog shadows the field; the field is reserved for the progress dialog that
		// mHandler dismisses.
		final AlertBuilder mBuilder = new AlertBuilder(mContext);
		mBuilder.setTitle(R.string.priveria_alerdialog_title);
		mBuilder.setMessage("卸载系统软件有可能导致手机异常，请谨慎卸载，如果发现有问题后，可以在回收站里找到卸载过的系统软件");
		mBuilder.setOkButtonText("继续卸载");
		mBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// doDelRomApp assigns and shows the progress dialog in the field before this
				// confirmation dialog is dismissed.
				doDelRomApp(aAppInfo);
				mBuilder.dismiss();
			}
		});
		mBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mBuilder.dismiss();
			}
		});
		mBuilder.setCancelButtonText(R.string.priveria_alerdialog_negative);
		mBuilder.show();
	}
	
	/**
	 * Created when the adapter is constructed, so it handles messages on the Looper of the thread
	 * that built the adapter.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			AppInfo appInfo = (AppInfo) msg.obj;
			// The progress dialog is dismissed before dispatching, whatever the result code.
			mBuilder.dismiss();
			switch (msg.what) {
			case 0:
				delFail(appInfo);
				break;
			case 1:
				delAppSuccess(appInfo);
				break;
			default:
				break;
			}
		};
	};
	
	private void doDelRomApp(final AppInfo aAppInfo){
		DataEngine.getInstance(mContext).saveUserAction(3049);
		mBuilder = new AlertBuilder(mContext);
		mBuilder.setTitle(R.string.priveria_alerdialog_title);
		mBuilder.setMessage("正在删除" + aAppInfo.appName);
		mBuilder.show();
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// what = 1 means DelRomUtil reported success, 0 failure; the AppInfo rides in obj
				// so the handler knows which row to drop or name.
				Message msg = new Message();
				if(DelRomUtil.doDelRomApp(aAppInfo.mSourceDir,aAppInfo.packageName)){
					msg.what = 1;
				}else{
					msg.what = 0;
				}
				msg.obj = aAppInfo;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	private void delAppSuccess(AppInfo aAppInfo){
		// Removes the item by object from the backing list, then refreshes the rows and toasts the
		// app name.
		mDatas.remove(aAppInfo);
		notifyDataSetChanged();
		AppToast.getToast().showLong(new StringBuilder(String.valueOf(aAppInfo.appName)).append("已经成功删除").toString());
	}
	
	private void delFail(AppInfo appInfo) {
		showFailNotice(appInfo);
	}
	
	private void showFailNotice(final AppInfo aAppInfo) {
		final AlertBuilder mBuilder = new AlertBuilder(mContext);
		mBuilder.setTitle(R.string.priveria_alerdialog_title);
		mBuilder.setMessage("删除" + aAppInfo.appName + "失败.");
		mBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mBuilder.dismiss();
			}
		});
		mBuilder.setOkButtonText(R.string.priveria_alerdialog_positive);
		mBuilder.show();
	}
	
	@Override
	protected View getView(int position, View convertView) {
		Holder aHolder = null;
		// A new row is inflated and its Holder stored as the tag only when no view is recycled;
		// recycled rows reuse the tagged Holder.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.wjbd_del_romapp_lit_item);
            aHolder = (Holder)setUpView(convertView);
            convertView.setTag(aHolder);
		}else{
			aHolder = (Holder)convertView.getTag();
		}
		setViewData(aHolder, mDatas.get(position));
		return convertView;
	}
	
	class Holder {
		public ImageView mIcon;
		public TextView mName;
		public TextView mSize;
		public ImageButton mUnInstallBtn;
	}
	
}
