/*
 * Parses the resource list response: fetchData reads the "resource" array from the root JSON and
 * turns each element into an Advertisement wrapping a Resource whose string fields are copied key
 * by key. All entries go into the mAdvertisements list created by the constructor. getResJsonData
 * separately returns the whole root JSON re-encoded as UTF-8 bytes, or null when there is no root.
 */
package com.renvatec.engine.protocol.classifyResource;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据资源栏目ID获取资源列表响应定义
 */
public class ResourceResponse extends WjbdResponseBase {
	public ArrayList<Advertisement> mAdvertisements = null;

	public ResourceResponse(DataCollection data) {
		super(data);
		mAdvertisements = new ArrayList<Advertisement>();
	}

	public byte[] getResJsonData() {

		byte[] data = null;
		// With no root JSON, data stays null and the method returns null.
		if (null == iRootJsonNode) {

		} else {
			try {
				data = iRootJsonNode.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("resource")) {
				// fetchResourceList appends to the same list it returns, so entries parsed before
				// a JSON error stay in mAdvertisements even when this assignment is skipped.
				mAdvertisements = fetchResourceList(iRootJsonNode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private ArrayList<Advertisement> fetchResourceList(JSONObject data)
			throws JSONException {
		JSONArray subJA = data.getJSONArray("resource");
		int length = subJA.length();
		for (int i = 0; i < length; i++) {
			JSONObject subObj = subJA.getJSONObject(i);
			Advertisement _ad = fetchAdvertisement(subObj);
			if (_ad != null) {
				mAdvertisements.add(_ad);
			}
		}
		return mAdvertisements;
	}

	private Advertisement fetchAdvertisement(JSONObject jsonObject) throws JSONException {
		Advertisement _ad = new Advertisement();
		_ad.mResource = fetchResource(jsonObject);
		return _ad;
	}

	/**
	 * Each key is copied only when present; an absent key leaves that field of the new Resource
	 * untouched.
	 */
	private Resource fetchResource(JSONObject jsonObject) throws JSONException {
		Resource mResource = new Resource();
		if (jsonObject.has("name")) {
			mResource.name = jsonObject.getString("name");
		}
		if (jsonObject.has("logourl")) {
			mResource.logourl = jsonObject.getString("logourl");
		}
		if (jsonObject.has("itemId")) {
			mResource.itemId = jsonObject.getString("itemId");
		}
		if (jsonObject.has("size")) {
			mResource.size = jsonObject.getString("size");
		}
		if (jsonObject.has("level")) {
			mResource.level = jsonObject.getString("level");
		}
		if (jsonObject.has("packageName")) {
			mResource.packageName = jsonObject.getString("packageName");
		}
		if (jsonObject.has("version")) {
			mResource.version = jsonObject.getString("version");
		}
		if (jsonObject.has("recommedState")) {
			mResource.recommedState = jsonObject.getString("recommedState");
		}
		if (jsonObject.has("elementType")) {
			mResource.elementType = jsonObject.getString("elementType");
		}
		if (jsonObject.has("downCount")) {
			mResource.downCount = jsonObject.getString("downCount");
		}
		if (jsonObject.has("brief")) {
			mResource.brief = jsonObject.getString("brief");
		}
		if (jsonObject.has("recommendpicurl")) {
			mResource.recommendpicurl = jsonObject.getString("recommendpicurl");
		}
		return mResource;
	}
}
