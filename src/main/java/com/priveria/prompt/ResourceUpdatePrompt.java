/*
 * Counts how many installed user apps have server-side updates that the user has not chosen to
 * ignore. It converts the app's install list into request entries and sends them as a
 * "resource/update" request through NetDataEngine, with this object as the callback. A successful
 * reply with code 0 is stored in App. The reply also sets App.mAppUpdateTips and triggers
 * ViewCallBack to refresh the tip count. Nothing is sent when ChannelProtected reports the context
 * as protected.
 */
package com.priveria.prompt;

import android.content.Context;

import com.core.channel.ChannelProtected;
import com.renvatec.engine.protocol.resourceUpdate.ResourceListResponse;
import com.renvatec.engine.protocol.resourceUpdate.ResourceLocalRequest;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.app.App;
import com.priveria.db.UpdateAppInfo;
import com.priveria.entity.Resource;
import com.priveria.ui.tools.sofetwaremanager.util.AppListLoader;
import com.priveria.util.InstalledResource;
import com.priveria.util.ViewCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ResourceUpdatePrompt implements NetDataCallBack {

	private static ResourceUpdatePrompt instance=null;
	
	private Context mContext=null;
	private ArrayList<Resource> resourceList=null;
	private ArrayList<InstalledResource> installedResourceList=null;
	private App mApp;

	private ResourceUpdatePrompt(Context context) {
		mContext=context;
		mApp=App.getContext();
	}

	/**
	 * The first call fixes the context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ResourceUpdatePrompt getInstance(Context context) {
		if (instance == null)
			instance = new ResourceUpdatePrompt(context);
		return instance;
	}

	public void resourceUpdatePrompt(){
		if(!ChannelProtected.isProtected(mContext)){
			requestAppUpdate(mApp.getUserInstallList());
		}
	}
	
	private void requestAppUpdate(List<AppListLoader.AppEntry> aInstallList){
		installedResourceList=new ArrayList<InstalledResource>();
		for (AppListLoader.AppEntry appInfo : aInstallList) {
			InstalledResource installedResource =new InstalledResource();
			installedResource.name=appInfo.getLabel();
			// Combines code and name, e.g. versionCode 12 and versionName "1.2.0" give "12/1.2.0".
			installedResource.version=appInfo.getmVersionCode()+"/"+appInfo.getmVersionName();
			installedResource.packageName=appInfo.getmPkgName();
			installedResource.suffix=".apk";
			installedResource.mPgMd5=appInfo.mPkgMd5;
			installedResourceList.add(installedResource);
			
		}
		requestResourceUpdate();
	}
	
	private void requestResourceUpdate() {
		// A new engine, request and response are built for each call, so repeated prompts do not
		// share request state.
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		ResourceLocalRequest request = new ResourceLocalRequest(mDataCollection,
				"resource/update");
		request.installedResourceList=installedResourceList;
		request.setmUrl("http://api.example:8297/app4/service/dispatch");
		mDataEngine.setmRequest(request);
		ResourceListResponse response = new ResourceListResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void updateApp() {
		// Starts from the number of returned updates and subtracts one for each update whose
		// package appears in the ignore database; e.g. 5 updates with 2 ignored packages give 3.
		int count = 0;
		if (this.resourceList != null) {
			 count = resourceList.size();
			ArrayList<UpdateAppInfo> ignoreResource = App.getContext()
					.getIngoreDb().queryAll();
			int aSize = resourceList.size();
			for (int i = 0; i < aSize; i++) {
				for (UpdateAppInfo ignoreApp : ignoreResource) {
					if (ignoreApp.getmPkgName().equals(
							resourceList.get(i).packageName)) {
						count = count-1;
						// The break ensures a single update is subtracted at most once, even if
						// several ignore entries match its package.
						break;
					}
				}
			}
			App.mAppUpdateTips=count;
			return;
		}else{
			App.mAppUpdateTips=0;
		}

	}
	
	/**
	 * Network and protocol failures change nothing, so App.mAppUpdateTips keeps its previous
	 * value.
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		
	}

	@Override
	public void onResult(ResponseData aData) {
		// Replies of another type, or with a non-zero code, are dropped without touching the
		// stored list or count.
		if (aData instanceof ResourceListResponse && aData.code==0) {
			ResourceListResponse result=(ResourceListResponse)aData;
			resourceList = result.resourceList;
			
			mApp.setToUpdateAppList(resourceList);
			updateApp();	
			ViewCallBack.getInstatnce().updateSoftTips();//更新软件更新提示数量
		}
	}

}
