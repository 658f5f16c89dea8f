/*
 * Builds the command body that reports installed resources, with one JSON object per
 * InstalledResource under the "installedResource" key. The action is passed in by the caller,
 * unlike requests that fix it in their constructor.
 */
package com.renvatec.engine.protocol.resourceUpdate;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.util.InstalledResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceLocalRequest extends WjbdRequestBase
{
	/**
	 * Must be set before the command is built; if it is left null, getCommandInfo returns null
	 * instead of an empty array.
	 */
	public ArrayList<InstalledResource> installedResourceList = null;

	public ResourceLocalRequest(DataCollection dataSource, String action) 
	{
		super(dataSource);
		mAction = action;
	}

	@Override
	protected JSONObject getCommandInfo() 
	{
		JSONObject jsonCommand = null;
		try 
		{
			if (installedResourceList != null) 
			{
				jsonCommand = new JSONObject();

				JSONArray jsonArray = new JSONArray();
				for (InstalledResource resource : installedResourceList) 
				{
					JSONObject jsonResource = new JSONObject();
					jsonResource.put("name", resource.name);
					jsonResource.put("packageName", resource.packageName);
					jsonResource.put("version", resource.version);
					jsonResource.put("suffix", resource.suffix);
					// The wire key packageMd5 is filled from the mPgMd5 field, so the names differ
					// between object and JSON.
					jsonResource.put("packageMd5", resource.mPgMd5);

					jsonArray.put(jsonResource);
				}
				jsonCommand.put("installedResource", jsonArray);
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
			jsonCommand = null;
		}

		return jsonCommand;
	}

}
