/*
 * Parses the common advertisement reply. fetchData checks for a "resource" array;
 * fetchResourceList walks it and calls fetchAdvertisement for each element. fetchAdvertisement
 * copies the ad fields, then builds a nested Resource and a preview list from the same JSON
 * object. Results are appended to mAdvertisements, which the constructor makes non-null.
 */
package com.renvatec.engine.protocol.advCommond;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.Advertisement;
import com.priveria.entity.Resource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvCommonResponse extends WjbdResponseBase{

	/**
	 * Never null after construction; stays empty when the reply has no "resource" key or the first
	 * element fails.
	 */
	public ArrayList<Advertisement> mAdvertisements = null;
	public String bannerAdv2 = "";		//介绍页喜欢可爱分享和猜你喜欢上面Banner广告
	
	public AdvCommonResponse(DataCollection dataSource) {
		super(dataSource);
		mAdvertisements = new ArrayList<Advertisement>();
	}
	@Override
	protected void fetchData() {
		try
		{
			if(iRootJsonNode.has("resource"))
			{
				// fetchResourceList appends to this same list and returns it. The assignment keeps
				// the instance, and entries from an earlier call stay.
				mAdvertisements = fetchResourceList(iRootJsonNode);
			}
		}
		catch (Exception e)
		{
			// Any JSONException from the helpers ends the parse here. Ads added before the failing
			// element stay in the list.
			e.printStackTrace();
		}
		
	}
	private ArrayList<Advertisement> fetchResourceList(JSONObject iRootJsonNode) throws JSONException 
    {
        // Throws if "resource" is not an array. Elements are handled in order: with three entries
        // where the second has a non-array "preview", the list ends with only the first ad.
        JSONArray _resourceList = iRootJsonNode.getJSONArray("resource");
        int _cnt = _resourceList.length();
        for(int i = 0; i < _cnt; i++)
        {
            JSONObject _resource = _resourceList.getJSONObject(i);
            Advertisement _ad = fetchAdvertisement(_resource);
            if(_ad != null)
            {
            	mAdvertisements.add(_ad);
            }
        }
        return mAdvertisements;
    }

    /**
     * Reads one flat resource object. The ad fields, the Resource fields and the previews all come
     * from the same keys level, not from nested objects.
     */
    private Advertisement fetchAdvertisement(JSONObject _resource) throws JSONException
    {
        Advertisement _ad = new Advertisement();
        // Each key is copied only when present, so missing keys leave the Advertisement defaults
        // in place.
        if(_resource.has("payInfo"))
        {
        	_ad.payInfo = _resource.getString("payInfo");
        }
        if(_resource.has("downloadUrl"))
        {
        	_ad.downloadUrl = _resource.getString("downloadUrl");
        }
        if(_resource.has("bundleUrl"))
        {
        	_ad.bundleUrl = _resource.getString("bundleUrl");
        }
        if(_resource.has("commentCount"))
        {
        	_ad.commentCount = _resource.getString("commentCount");
        }
        if(_resource.has("previewSmall"))
        {
        	_ad.previewSmall = _resource.getString("previewSmall");
        }
        if(_resource.has("suffix"))
        {
        	_ad.suffix = _resource.getString("suffix");
        }
        if(_resource.has("updateTime"))
        {
        	_ad.updateTime = _resource.getString("updateTime");
        }
        if(_resource.has("floderType"))
        {
        	_ad.floderType = _resource.getString("floderType");
        }
		// Both helpers read the same _resource object; a failure in either throws before the ad is
		// returned.
		_ad.mResource = fetchResource(_resource);
        _ad.previews = fetchPreViews(_resource);
        return _ad;
    }
    
    /**
     * Always returns a list, empty when "preview" is absent; the strings keep the order of the
     * array.
     */
    private ArrayList<String> fetchPreViews(JSONObject _resource) throws JSONException 
    {
        ArrayList<String> _pv = new ArrayList<String>();
        if(_resource.has("preview"))
        {
            JSONArray _previews = _resource.getJSONArray("preview");
            int _tcnt = _previews.length();
            for (int j = 0; j < _tcnt; j++)
            {
                String _preview = _previews.getString(j);
                _pv.add(_preview);
            }
            return _pv;
        }
        return _pv;
    }
    
    /**
     * Copies up to thirteen optional keys into a new Resource. A key that is absent leaves that
     * field at its default.
     */
    private Resource fetchResource(JSONObject _resource) throws JSONException 
    {
    	Resource mResource = new Resource();
		if(_resource.has("brief"))
		{
			mResource.brief = _resource.getString("brief");
		}
		if(_resource.has("downCount"))
		{
			mResource.downCount = _resource.getString("downCount");
		}
		if(_resource.has("elementType"))
		{
			mResource.elementType = _resource.getString("elementType");
		}
		if(_resource.has("itemId"))
		{
			mResource.itemId = _resource.getString("itemId");
		}
		if(_resource.has("level"))
		{
			mResource.level = _resource.getString("level");
		}
		if(_resource.has("logourl"))
		{
			mResource.logourl = _resource.getString("logourl");
		}
		if(_resource.has("name"))
		{
			mResource.name = _resource.getString("name");
		}
		if(_resource.has("packageName"))
		{
			mResource.packageName = _resource.getString("packageName");
		}
		if(_resource.has("recommedState"))
		{
			mResource.recommedState = _resource.getString("recommedState");
		}
		if(_resource.has("shareTip"))
		{
			mResource.shareTip = _resource.getString("shareTip");
		}
		if(_resource.has("size"))
		{
			mResource.size = _resource.getString("size");
		}
		if(_resource.has("subjectPreview"))
		{
			mResource.subjectPreview = _resource.getString("subjectPreview");
		}
		if(_resource.has("version"))
		{
			mResource.version = _resource.getString("version");
		}
        return mResource;
    }
	
}
