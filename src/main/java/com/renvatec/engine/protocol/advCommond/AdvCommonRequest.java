/*
 * Builds the common advertisement request. Each installed resource is sent as an object with four
 * fields in an "installedResource" array.
 */
package com.renvatec.engine.protocol.advCommond;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.util.InstalledResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvCommonRequest extends WjbdRequestBase {

	/**
	 * Left null by default; in that case getCommandInfo returns null.
	 */
	public ArrayList<InstalledResource>  installedResourceList = null;
	
	public AdvCommonRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "adv/common";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject _json = null;
		try 
		{
			// A null list yields no body at all, while an empty list yields an object holding an
			// empty array; these are two different requests.
			if(installedResourceList != null)
			{
				_json = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				// One JSON object per resource, in list order. A null field drops its key because
				// org.json's put removes a key given null.
				for(InstalledResource mResource : installedResourceList)
				{
					JSONObject mJsonObject = new JSONObject();
					mJsonObject.put("name", mResource.name);
					mJsonObject.put("packageName", mResource.packageName);
					mJsonObject.put("version", mResource.version);
					mJsonObject.put("suffix", mResource.suffix);
					jsonArray.put(mJsonObject);
				}
				_json.put("installedResource", jsonArray);
			}
			
		}
        catch (JSONException e)
        {
            e.printStackTrace();
            _json = null;
        }
        return _json;
	}

}
