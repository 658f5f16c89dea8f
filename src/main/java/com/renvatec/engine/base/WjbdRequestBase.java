/*
 * Builds the request body shared by protocol requests. getDataBytes assembles one JSON object from
 * a fixed header, four info sections read from the DataCollection and an optional commandInfo
 * supplied by the subclass. encode passes those UTF-8 bytes through SimpleCipher. Subclasses
 * supply only getCommandInfo, while mAction and mUrl come from RequestData, and no body is built
 * until mAction is set.
 */
package com.renvatec.engine.base;

import android.os.Build;

import com.renvatec.engine.util.ClientInfo;
import com.renvatec.engine.util.DataCollection;
import com.renvatec.engine.util.MobileInfo;
import com.renvatec.engine.util.PropertiesInfo;
import com.renvatec.engine.util.ServiceInfo;
import com.cymevel.kit.protocolbase.RequestData;
import com.cymevel.kit.secret.SimpleCipher;
import com.priveria.util.GLogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WjbdRequestBase extends RequestData {
	
	public final String protocol = "1.2.0";
	protected String protocolType = "request";
	public DataCollection dataSource = null;
	
	/**
	 * The DataCollection must be non-null before getDataBytes runs, since every info section
	 * dereferences it.
	 */
	public WjbdRequestBase(DataCollection _dataSource) {
		dataSource = _dataSource;
	}
	
	@Override
	public String getServerUrl() {
		return mUrl;
	}

	@Override
	public byte[] encode() {
		// getDataBytes returns null when no action is set or on a JSON or encoding error, and that
		// null goes straight to the cipher.
		return SimpleCipher.ecryptAfterCompressData(getDataBytes());
	}
	
	@Override
	public byte[] getDataBytes() {
		
		byte[] data = null;
		
		// Without an action there is no command for the header, so the method returns null instead
		// of a body.
		if (mAction != null) {
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject = getHead(jsonObject);
				jsonObject.put("clientInfo", getClientJson());
				jsonObject.put("mobileInfo", getMobileJson());
				jsonObject.put("serviceInfo", getServiceJson());
				jsonObject.put("properties", getPropertiesJson());
				
				// When a subclass returns null, commandInfo is left out entirely rather than sent
				// as a null field.
				JSONObject commandJson = getCommandInfo();
				if (commandJson != null) {
					jsonObject.put("commandInfo", commandJson);
				}
				GLogUtils.i("BDResquestJson", String.valueOf(mAction));
				data = jsonObject.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return data;
	}
	
	protected abstract JSONObject getCommandInfo();
	protected final JSONObject getHead(JSONObject aJsonObject) throws JSONException {
		aJsonObject.put("protocolType", this.protocolType);
		aJsonObject.put("protocol", protocol);
		aJsonObject.put("command", mAction);
		return aJsonObject;
	}
	
	protected final JSONObject getMobileJson() throws JSONException {
		MobileInfo mi = dataSource.getMobileInfo();
		JSONObject jo = new JSONObject();
		jo.put("model", mi.getModel());
		jo.put("apn", mi.getAPN());
		jo.put("imei", mi.getIMEI());
		jo.put("smsCenter", mi.getSMSCenter());
		jo.put("cellId", mi.getCellID());
		jo.put("imsi", mi.getIMSI());
		jo.put("height", mi.getHeight());
		jo.put("language", mi.getLanguage());
		jo.put("width", mi.getWidth());
		jo.put("country", mi.getCountry());
		jo.put("cpu", Build.CPU_ABI);
		return jo;
	}
	
	protected final JSONObject getClientJson() throws JSONException{
		ClientInfo ci = dataSource.getClientInfo();
		JSONObject jo = new JSONObject();
		jo.put("editionId", ci.getEditionID());
		jo.put("subCoopId", ci.getSubCoopID());
		jo.put("softLanguage", ci.getSoftLanguage());
		jo.put("platformId", ci.getPlatformID());
		jo.put("productId", ci.getProductId());
		return jo;
	}
	
	protected final JSONObject getServiceJson() throws JSONException {
		JSONObject jo = new JSONObject();
		ServiceInfo si  = dataSource.getServiceInfo();
		// Reloaded from storage through the context before each request, so the uid and times
		// include what a previous response persisted.
		si.ReloadServiceInfo(dataSource.Context());
		jo.put("resourceUpdateTime", si.resourceUpdateTime);
		jo.put("activeTime", si.activeTime);
		jo.put("uid", si.uid);
		return jo;
	}
	
	protected final JSONObject getPropertiesJson() throws JSONException{
		JSONObject jo = new JSONObject();
		
		PropertiesInfo pi = dataSource.getPropertiesInfo();
		// Reloaded the same way, so credentials saved by an earlier response are sent with this
		// one.
		pi.ReloadPropertiesInfo(dataSource.Context());
		jo.put("username", pi.username);
		jo.put("password", pi.password);
		jo.put("uuid", pi.uuid);
		jo.put("stauts", pi.stauts);
		jo.put("sourceid", pi.sourceid);
		return jo;
	}
}
