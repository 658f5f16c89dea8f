/*
 * Runs moderator operations such as deleting a post or thread, locking a user or changing a sort
 * type, keyed by an operation string. doAdminManager checks permission through UserData and either
 * shows a toast or a confirm alert whose title and message come from the two static maps.
 * Confirming shows the loading dialog and sends an AdminManagerRequest through a NetDataEngine
 * that holds the callback given to the constructor. The last sent operation stays in mOpertion, so
 * needBack and isNeedDelCachePost answer for that request.
 */
package com.priveria.ui.community.Admin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rallara.super360.R;
import com.renvatec.engine.protocol.adminManager.AdminManagerRequest;
import com.renvatec.engine.protocol.adminManager.AdminManagerResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.priveria.app.AppToast;
import com.priveria.baseView.alertView.AlertBuilder;
import com.priveria.util.user.UserData;

import java.util.HashMap;

public class AdminManager {

	// Map 中的key中对应的是网络协议中的operation字段
	private static HashMap<String,Integer> mNotifyTitles = new HashMap<String, Integer>();
	/**
	 * Same keys as mNotifyTitles; the "lockuser" message is a format string that takes nickName.
	 */
	private static HashMap<String,Integer> mNotifyMsgs = new HashMap<String, Integer>();


	static {
		mNotifyTitles.put("deletepost", R.string.wjbd_admin_title_del_post);
		mNotifyTitles.put("deletethread", R.string.wjbd_admin_title_del_thread);
		mNotifyTitles.put("lockuser", R.string.wjbd_admin_title_lockuser);
		mNotifyTitles.put("sorttype", R.string.wjbd_admin_title_sorttype);
		mNotifyMsgs.put("deletepost", R.string.wjbd_admin_msg_del_post);
		mNotifyMsgs.put("deletethread", R.string.wjbd_admin_msg_del_thread);
		mNotifyMsgs.put("lockuser", R.string.wjbd_admin_msg_lockuser);
		mNotifyMsgs.put("sorttype", R.string.wjbd_admin_msg_sorttype);
	}

	private Context mContext;
	private NetDataCallBack mNetDataCallBack;
	private DataCollection mDataCollection;
	
	/**
	 * Public loading dialog, shown when a request starts; no code in this class hides it.
	 */
	public Dialog mDialog;

	/**
	 * Read only by the "lockuser" message. The two-argument doAdminManager never resets it, so it
	 * keeps the nickname from the last three-argument call.
	 */
	String nickName = "";
	
	/**
	 * Builds the loading dialog at once, so mDialog is non-null as soon as the constructor
	 * returns.
	 */
	public AdminManager(Context aContext,NetDataCallBack aCall)
	{
		mContext = aContext;
		mNetDataCallBack = aCall;
		mDataCollection = new DataCollection(mContext);
		initDialog();
	}
	
	public void initDialog()
	{
		mDialog = new Dialog(mContext, R.style.priveria_loading_dialog);
		mDialog.setContentView(R.layout.priveria_loading_dialog);
		mDialog.setCancelable(true);
	}
	/**
	 * 
	 * @param opertion  执行的命令
	 */
	public void doAdminManager( String opertion,final String param)
	{
		// When UserData denies the operation, only a toast is shown: no alert and no request.
		boolean isShowAlert = UserData.getAdminOperation(opertion);
		if (isShowAlert) {
			alertAdminManager(opertion, param);
		}else {
			AppToast.getToast().show("你没有当前操作的权限");
		}
	}
	
	/**
	 * 
	 * @param opertion  执行的命令
	 */
	public void doAdminManager( String opertion,final String param, final String nickname)
	{
		// Stored before delegating so getAadminNotifyMsg can format it into the alert message.
		nickName = nickname;
		doAdminManager(opertion, param);
	}
	
	private void alertAdminManager(final String opertion,final String param)
	{
		final AlertBuilder aAlert = new AlertBuilder(mContext);
		aAlert.setMessage(getAadminNotifyMsg(opertion));
		aAlert.setTitle(getAdminNotifyTitle(opertion));
		aAlert.setOkButtonText("确定");
		aAlert.setCancelButtonText("取消");
		// The loading dialog is shown before the request starts; the alert closes after the
		// request call returns.
		aAlert.setOkButtonListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mDialog.show();
				doAdminManagerRequest(opertion, param);
				aAlert.dismiss();
			}
		});
		aAlert.setCancelButtonListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				aAlert.dismiss();
			}
		});
		
		aAlert.show();
	}
	
	/**
	 * 根据命令获取标题
	 */
	private static int getAdminNotifyTitle(String opertion)
	{
		// Example: "sorttype" gives its own title id, while an unknown key such as "move" falls
		// back to the generic notify title.
		return mNotifyTitles.get(opertion)!=null? mNotifyTitles.get(opertion):R.string.wjbd_notify_title;
	}
	
	private String getAadminNotifyMsg(String opertion)
	{
		// Three cases: "lockuser" formats nickName into its message, other mapped operations use
		// their plain message, and an unmapped operation shows the generic title string as its
		// message.
		return mNotifyMsgs.get(opertion)!=null? ( opertion.equals("lockuser")?mContext.getString(mNotifyMsgs.get(opertion), nickName):mContext.getString(mNotifyMsgs.get(opertion))):mContext.getString(R.string.wjbd_notify_title);
	}
		/**
		 * Empty until a request is sent, so needBack and isNeedDelCachePost both return false
		 * before any request.
		 */
		public  String mOpertion = "";

	private void doAdminManagerRequest(final String opertion,final String param)
	{
		// Recorded before connecting; a cancelled or denied operation leaves the previous value in
		// place.
		mOpertion = opertion;
		// A fresh engine per request, wired to the constructor's callback.
		NetDataEngine mDataEngine = new NetDataEngine(mNetDataCallBack, mContext);
		AdminManagerRequest request = new AdminManagerRequest(mDataCollection);
		request.setmUrl("http://app.provider.example/priveria_android/androidbible");
		
		request.param = param;
		request.operation = opertion;
		mDataEngine.setmRequest(request);
		AdminManagerResponse response  = new AdminManagerResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		// An exception from connection() is only printed to the log.
		try {
			mDataEngine.connection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True after a "deletethread" or "sorttype" request.
	 */
	public boolean needBack()
	{
		return mOpertion.equals("deletethread") || mOpertion.equals("sorttype");
	}
	/**
	 * True only after a "deletepost" request.
	 */
	public boolean isNeedDelCachePost()
	{
		return mOpertion.equals("deletepost");
	}
	
	/**
	 * Does nothing but request a garbage collection.
	 */
	public void destroyVm()
	{
		System.gc();
	}
	
}
