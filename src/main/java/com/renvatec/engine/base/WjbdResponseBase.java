/*
 * Turns an encrypted server reply into state. decode caches the raw bytes and then unwraps them
 * with SimpleCipher. parse builds a JSON root and reads it in a fixed order: command, result,
 * serviceInfo, properties, then the subclass's fetchData. Service and properties sections are
 * written back to the shared DataCollection objects and persisted, and WjbdRequestBase reloads
 * them for the next request. The remaining helpers map user JSON into UserInfo, privilege,
 * certification and admin objects for subclasses.
 */
package com.renvatec.engine.base;

import com.renvatec.engine.protocol.adminManager.Admin;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.PropertiesInfo;
import com.renvatec.engine.util.ServiceInfo;
import com.renvatec.engine.util.data.PropertiesInfoEngine;
import com.renvatec.engine.util.data.ServiceInfoEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.secret.SimpleCipher;
import com.priveria.app.AppUtil;
import com.priveria.entity.info.UserCertificationInfo;
import com.priveria.entity.info.UserInfo;
import com.priveria.entity.info.UserPrivilege;
import com.priveria.util.GLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WjbdResponseBase extends ResponseData {
	
	/**
	 * Null until parse succeeds, and the fetch methods assume it is set.
	 */
	protected JSONObject iRootJsonNode = null;
	protected DataCollection iDataSource = null;
	protected String command = "";
	
	public WjbdResponseBase(DataCollection _dataSource) {
		iDataSource = _dataSource;
	}

	@Override
	public byte[] decode(byte[] aSecretData) {
		// The raw, still-encrypted bytes are cached before unwrapping, so they are kept even when
		// decoding fails.
		storeCache(aSecretData);
		byte[] pdata = null;
		try {
			pdata = SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(aSecretData));
		} catch (Exception e) {
		}
		return pdata;
	}
	
	@Override
	public void parse(byte[] aData) {
		
		iRootJsonNode = initJsonObject(aData);
		
		if (iRootJsonNode != null) {
			
			try {
				// A separate copy is made by reparsing the text, so removing the password for the
				// log leaves iRootJsonNode untouched for fetchPropertiesInfo.
				JSONObject logNode = new JSONObject(iRootJsonNode.toString());
				JSONObject logProperties = logNode.optJSONObject("properties");
				if (logProperties != null) {
					logProperties.remove("password");
				}
				GLogUtils.i("BDResponseJson", logNode.toString());
				// A JSONException in any step skips all later ones; for example, a result lacking
				// "tips" means serviceInfo, properties and fetchData are never read.
				fetchCommand();
				fetchResult();
				fetchServiceInfo();
				fetchPropertiesInfo();
				fetchData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void fetchCommand() throws JSONException {
		if (iRootJsonNode.has("command")) {
			command = iRootJsonNode.getString("command");
		}
	}
	
	protected void fetchResult() throws JSONException {
		if (iRootJsonNode.has("result")) {
			JSONObject resultObject = iRootJsonNode.getJSONObject("result");
			if (resultObject != null) {
				code = resultObject.getInt("code");
				tips = resultObject.getString("tips");
			}
		}
	}
	
	protected void fetchServiceInfo() throws JSONException {
		if (iRootJsonNode.has("serviceInfo")) {
			JSONObject resultObject = iRootJsonNode.getJSONObject("serviceInfo");
			
			ServiceInfo si = iDataSource.getServiceInfo();
			// All three keys are required, and a missing one throws before anything is persisted,
			// though fields already assigned stay changed in memory.
			si.resourceUpdateTime = resultObject.getString("resourceUpdateTime");
			si.activeTime = resultObject.getString("activeTime");
			si.uid = resultObject.getString("uid");
			// An empty uid from the server is stored as "0".
			if(si.uid.length() == 0){
				si.uid = "0";
			}
			ServiceInfoEngine.writeServiseInfo(iDataSource.Context(), si);
		}
	}
	
	protected void fetchPropertiesInfo() throws JSONException {
		if (iRootJsonNode.has("properties")) {
			JSONObject resultObject = iRootJsonNode.getJSONObject("properties");
			PropertiesInfo pi = iDataSource.getPropertiesInfo();
			// Each field is overwritten only when present, and sourceid is never taken from the
			// response.
			if (resultObject.has("username")) {
				pi.username = resultObject.getString("username");
			}
			
			if (resultObject.has("password")) {
				pi.password = resultObject.getString("password");
			}
			
			if (resultObject.has("uuid")) {
				pi.uuid = resultObject.getString("uuid");
			}
			
			if (resultObject.has("stauts")) {
				pi.stauts = resultObject.getString("stauts");
			}
			// Persisted even when the section holds none of the keys.
			PropertiesInfoEngine.writePropertiesInfo(iDataSource.Context(), pi);
		}
	}
	
	protected abstract void fetchData();
	
	protected UserPrivilege fetchUserPrivilege(JSONObject aJSONObject) throws JSONException
	{
		UserPrivilege aUserPrivilege = new UserPrivilege();
		
		// Without a privilege object, the caller still gets a fresh UserPrivilege with its default
		// fields.
		if (aJSONObject.has("privilege"))
		{
			JSONObject aPrivilege = aJSONObject.getJSONObject("privilege");
			aUserPrivilege.downloadimage = aPrivilege.getString("downloadimage");
			aUserPrivilege.fontcolor = aPrivilege.getString("fontcolor");
			aUserPrivilege.showcrown = aPrivilege.getString("showcrown");
		}
		return aUserPrivilege;
	}
	
	protected UserInfo fetchListUserInfo(JSONObject _authorInfo) throws JSONException {
		UserInfo mUserInfo = new UserInfo();
		
		if (_authorInfo.has("uuid")) {
			mUserInfo.uuid = _authorInfo.getString("uuid");
		}
		
		if (_authorInfo.has("nickname")) {
			mUserInfo.nickname = _authorInfo.getString("nickname");
		}
		
		if (_authorInfo.has("userface")) {
			mUserInfo.userface = _authorInfo.getString("userface");
		}
		
		if (_authorInfo.has("grade")) {
			mUserInfo.grade = _authorInfo.getString("grade");
			// The grade string is also mapped to an image resource id through AppUtil.
			mUserInfo.mGradeResId = AppUtil.getGradeImgRes(mUserInfo.grade);
		}
		
		if (_authorInfo.has("gender")) {
			mUserInfo.gender = _authorInfo.getString("gender");
		}
		
		if (_authorInfo.has("crown")) {
			mUserInfo.crown = _authorInfo.getString("crown");
		}
		
		mUserInfo.mUserPrivilege = fetchUserPrivilege(_authorInfo);
		
		// Admin data is not read here, so fetchAadmin must be called separately.
		fetchUserCertifications(_authorInfo, mUserInfo);
		
		return mUserInfo;
	}
	
	protected void fetchUserCertifications(JSONObject _authorInfo, UserInfo mUserInfo) throws JSONException
	{
		if (_authorInfo.has("certifications"))
		{
			JSONArray aJSONArray = _authorInfo.getJSONArray("certifications");
			int aSize = aJSONArray.length();
			for ( int i = 0; i < aSize; ++i)
			{
				JSONObject aJSONObject = aJSONArray.getJSONObject(i);
				UserCertificationInfo aCertificationInfo = new UserCertificationInfo();
				aCertificationInfo.mCertificationBig = aJSONObject.getString("big");
				aCertificationInfo.mCertificationSmall = aJSONObject.getString("small");
				// Entries are appended to the existing list, which is not cleared first, and each
				// one needs both "big" and "small" or the loop throws.
				mUserInfo.mCertifications.add(aCertificationInfo);
			}
		}
	}
	
	protected void fetchAadmin(JSONObject _authorInfo, UserInfo mUserInfo) throws JSONException
	{
		if (_authorInfo.has("admin"))
		{
			JSONObject aJSONObject = _authorInfo.getJSONObject("admin");
			Admin admin = new Admin();
			admin.deletepost = aJSONObject.getString("deletepost");
			admin.deletethread = aJSONObject.getString("deletethread");
			admin.lockuser = aJSONObject.getString("lockuser");
			admin.sorttype = aJSONObject.getString("sorttype");
			// mAdmin is assigned only when the admin key exists; otherwise its current value is
			// kept.
			mUserInfo.mAdmin = admin;
		}
	}
}
