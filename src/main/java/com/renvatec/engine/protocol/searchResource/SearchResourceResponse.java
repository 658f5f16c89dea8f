/*
 * Turns the "resource" array of a search response into a list of Advertisement objects, each
 * wrapping a Resource built from one array element. Every field is optional here: an absent key
 * leaves the matching Resource field unset, so no element is skipped for missing data. Unlike
 * ResourceListResponse, a JSON error is only logged, and mAdvertisements keeps whatever was added
 * before it.
 */
package com.renvatec.engine.protocol.searchResource;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResourceResponse extends WjbdResponseBase
{
	/**
	 * Not reassigned after the constructor, so callers get an empty list, not null, when nothing
	 * was parsed.
	 */
	public ArrayList<Advertisement> mAdvertisements = null;

	public SearchResourceResponse(DataCollection dataSource) {
		super(dataSource);

		mAdvertisements = new ArrayList<Advertisement>();
	}

	@Override
	protected void fetchData() 
	{
		try {
			if (iRootJsonNode.has("resource")) {
				JSONArray mArray = iRootJsonNode.getJSONArray("resource");
				int count = mArray.length();

				for (int idx = 0; idx < count; idx++) 
				{
					Advertisement mAdvertisement = new Advertisement();
					Resource mRecomInfo = new Resource();
					// getJSONObject throws if the element is not an object, which ends the loop;
					// for example, a bad element at index 2 leaves only the first two
					// advertisements.
					JSONObject jsonRecommendInfo = mArray.getJSONObject(idx);
					if (jsonRecommendInfo.has("name")) 
					{
						mRecomInfo.name = jsonRecommendInfo.getString("name");
					}
					if (jsonRecommendInfo.has("logourl")) 
					{
						mRecomInfo.logourl = jsonRecommendInfo.getString("logourl");
					}
					if (jsonRecommendInfo.has("itemId")) 
					{
						mRecomInfo.itemId = jsonRecommendInfo.getString("itemId");
					}
					if (jsonRecommendInfo.has("size")) 
					{
						mRecomInfo.size = jsonRecommendInfo.getString("size");
					}
					if (jsonRecommendInfo.has("level")) 
					{
						mRecomInfo.level = jsonRecommendInfo.getString("level");
					}
					
					if (jsonRecommendInfo.has("packageName")) 
					{
						mRecomInfo.packageName = jsonRecommendInfo.getString("packageName");
					}
					if (jsonRecommendInfo.has("version")) 
					{
						mRecomInfo.version = jsonRecommendInfo.getString("version");
					}
					if (jsonRecommendInfo.has("recommedState")) 
					{
						mRecomInfo.recommedState = jsonRecommendInfo.getString("recommedState");
					}
					
					if (jsonRecommendInfo.has("elementType")) 
					{
						mRecomInfo.elementType = jsonRecommendInfo.getString("elementType");
					}
					if (jsonRecommendInfo.has("downCount")) 
					{
						mRecomInfo.downCount = jsonRecommendInfo.getString("downCount");
					}
					if (jsonRecommendInfo.has("outLinkurl")) 
					{
						mRecomInfo.outLinkurl = jsonRecommendInfo.getString("outLinkurl");
					}
					
					// Only mResource is filled; other Advertisement fields stay as the constructor
					// left them.
					mAdvertisement.mResource = mRecomInfo;

					mAdvertisements.add(mAdvertisement);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	}
