/*
 * Parses the "resource" array of a response's root JSON node into a list of Resource entities.
 * fetchData overrides the WjbdResponseBase hook, checks for the key and hands off to
 * fetchResourceList, which walks the array and calls fetchResource for each element. An element
 * that fails to parse is dropped on its own. A failure reading the array itself leaves
 * resourceList null rather than empty.
 */
package com.renvatec.engine.protocol.resourceUpdate;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListResponse extends WjbdResponseBase 
{
	/**
	 * Starts empty from the constructor, stays empty when the root has no "resource" key, and
	 * becomes null if reading the array throws.
	 */
	public ArrayList<Resource> resourceList = null;

	public ResourceListResponse(DataCollection dataSource) {
		super(dataSource);

		resourceList = new ArrayList<Resource>();
	}

	@Override
	protected void fetchData() 
	{
		// Without this key nothing is read, so callers see an empty list, not null.
		if (iRootJsonNode.has("resource")) 
		{
			fetchResourceList();
		}
	}

	private void fetchResourceList() 
	{
		JSONArray recommedArray;
		try {
			recommedArray = iRootJsonNode.getJSONArray("resource");
			if (recommedArray != null) 
			{
				int recommedCount = recommedArray.length();

				for (int idx = 0; idx < recommedCount; idx++) 
				{
					JSONObject jsonRecommendInfo = recommedArray
							.getJSONObject(idx);
					Resource resource = fetchResource(jsonRecommendInfo);
					if (resource != null) resourceList.add(resource);
				}
			}

		} catch (JSONException e0) {
			// Replacing the list also loses elements added before the failing index; for example,
			// an error at index 3 loses the first three resources.
			resourceList = null;

		}
	}

	/**
	 * Eleven keys are required: if one is missing, getString throws, this method returns null, and
	 * the caller skips that element. The six keys checked with has are optional, and their fields
	 * are left unset when absent.
	 */
	private Resource fetchResource(JSONObject jsonRecommendInfo) 
	{
		Resource resource = null;
		try {
			resource = new Resource();

			resource.name = jsonRecommendInfo.getString("name");
			resource.logourl = jsonRecommendInfo.getString("logourl");
			resource.itemId = jsonRecommendInfo.getString("itemId");
			resource.size = jsonRecommendInfo.getString("size");
			resource.level = jsonRecommendInfo.getString("level");
			resource.packageName = jsonRecommendInfo.getString("packageName");
			resource.version = jsonRecommendInfo.getString("version");
			resource.recommedState = jsonRecommendInfo.getString("recommedState");
			resource.elementType = jsonRecommendInfo.getString("elementType");
			resource.shareTip = jsonRecommendInfo.getString("shareTip");
			resource.downCount = jsonRecommendInfo.getString("downCount");
			if (jsonRecommendInfo.has("downloadUrl")) 
			{
				resource.downloadUrl = jsonRecommendInfo.getString("downloadUrl");
			}

			if (jsonRecommendInfo.has("brief")) 
			{
				resource.brief = jsonRecommendInfo.getString("brief");
			}
			if (jsonRecommendInfo.has("outLinkurl")) 
			{
				resource.outLinkurl = jsonRecommendInfo.getString("outLinkurl");
			}
			if (jsonRecommendInfo.has("miniPackage")) {
				resource.miniPackage = jsonRecommendInfo.getString("miniPackage");
			}
			if (jsonRecommendInfo.has("miniPackageSize")) 
			{
				resource.miniPackageSize = jsonRecommendInfo.getString("miniPackageSize");
			}
			
			if (jsonRecommendInfo.has("saveSize")) 
			{
				resource.saveSize = jsonRecommendInfo.getString("saveSize");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			resource = null;
		}

		return resource;
	}
}
