/*
 * Holds the device and user identity sent to the push server. initData fills the device fields,
 * readData fills a still-empty nickname, uid and product id from private preferences, save writes
 * the non-empty ones back, and getJson renders every field as a flat JSON object of strings.
 */
package com.fl.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cymevel.kit.device.DeviceInfo;
import com.cymevel.kit.text.TextUtil;

public class PushUserInfo {

	private String mUid;
	private String mUUid;
	private String mImei;
	private String mProductId;
	
	private String mImsi;
	private String mNickName;
	private String mModel;
	private String mPhoneVersion;
	private String mMac;
	
	public PushUserInfo() 
	{
	}
	
	public void initData(Context aContext)
	{
		// Device identifiers are read from DeviceInfo on each call, replacing earlier values.
		setmImei(DeviceInfo.initIMEI(aContext));
		setmImsi(DeviceInfo.initIMSI(aContext));
		setmMac(DeviceInfo.getWifiMac(aContext));
		setmModel(DeviceInfo.getPhoneMODEL());
		setmPhoneVersion(Build.VERSION.CODENAME);
	}
	
	public void save(Context aContext)
	{
		// Uses the same preferences file as readData; empty values are skipped, so saving never
		// erases a stored value.
		SharedPreferences _SharedPreferences = aContext.getSharedPreferences("SERVICE_INFO_PREFERENCES_KEY", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = _SharedPreferences.edit();
    	if(!TextUtil.isEmpty(mNickName))
    		editor.putString("mNickName", mNickName);
    	if(!TextUtil.isEmpty(mUid))
    		editor.putString("mUid", mUid);
    	if(!TextUtil.isEmpty(mProductId))
    		editor.putString("mProductId", mProductId);
    	// commit writes synchronously before returning.
    	editor.commit();
	}
	
	public void readData(Context aContext)
	{
		// Keys that are missing default to the empty string.
		SharedPreferences _SharedPreferences = aContext.getSharedPreferences("SERVICE_INFO_PREFERENCES_KEY", Context.MODE_PRIVATE);
		// only fill in values that are not yet set
		if(TextUtil.isEmpty(mNickName))
			mNickName = _SharedPreferences.getString("mNickName", "");
		if(TextUtil.isEmpty(mUid))
			mUid = _SharedPreferences.getString("mUid", "");
		if(TextUtil.isEmpty(mProductId))
			mProductId = _SharedPreferences.getString("mProductId", "");
	}
	
	public String getJson()
	{
		// The JSON is built by hand: each value is escaped and null becomes empty. For example,
		// nickname Ann, uid 5 and every other field null give
		// {"nickname":"Ann","uid":"5","uuid":"", ... ,"version":""}.
		StringBuffer _sBuffer = new StringBuffer();
		
		_sBuffer.append("{\"nickname\":\"");
		if(mNickName == null)
			_sBuffer.append("");
		else
			_sBuffer.append(escape(mNickName));
		
		appJson(_sBuffer, "uid", mUid);
		appJson(_sBuffer, "uuid", mUUid);
		appJson(_sBuffer, "imei", mImei);
		appJson(_sBuffer, "pid", mProductId);
		appJson(_sBuffer, "mac", mMac);
		appJson(_sBuffer, "imsi", mImsi);
		appJson(_sBuffer, "model", mModel);
		appJson(_sBuffer, "version", mPhoneVersion);
		
		_sBuffer.append("\"}");
		return _sBuffer.toString();
	}
	
	private StringBuffer appJson(StringBuffer aBuffer,String aTag,String aContent)
	{
		// Closes the previous value's quote and opens this tag's value; the final quote and brace
		// in getJson close the last one.
		aBuffer.append("\",\""+aTag+"\":\"");
		if(aContent == null)
			aBuffer.append("");
		else
			aBuffer.append(escape(aContent));
		return aBuffer;
	}

	// escapes backslashes and quotes so a value cannot break out of its JSON string
	private static String escape(String aContent)
	{
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again.
		return aContent.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public String getmModel() {
		return mModel;
	}

	public void setmModel(String mModel) {
		this.mModel = mModel;
	}

	public String getmPhoneVersion() {
		return mPhoneVersion;
	}

	public void setmPhoneVersion(String mPhoneVersion) {
		this.mPhoneVersion = mPhoneVersion;
	}

	public String getmImei() {
		return mImei;
	}

	public void setmImei(String mImei) {
		this.mImei = mImei;
	}

	public String getmImsi() {
		return mImsi;
	}

	public void setmImsi(String mImsi) {
		this.mImsi = mImsi;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmUUid() {
		return mUUid;
	}

	public void setmUUid(String mUUid) {
		this.mUUid = mUUid;
	}

	public String getmProductId() {
		return mProductId;
	}

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getmMac() {
		return mMac;
	}

	public void setmMac(String mMac) {
		this.mMac = mMac;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

}
