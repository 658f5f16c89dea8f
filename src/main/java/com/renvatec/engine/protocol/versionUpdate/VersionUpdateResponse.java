/*
 * Parses the "version" object of an update response into a VersionInfo. fetchData decides whether
 * one is present, and fetchVersion copies each present key through the VersionInfo setters onto
 * the object made in the constructor.
 */
package com.renvatec.engine.protocol.versionUpdate;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateResponse extends WjbdResponseBase
{
	/**
	 * Null after fetchData when the root has no "version" key or reading it throws; otherwise it
	 * is the same instance created in the constructor, filled in place.
	 */
	public VersionInfo mVersionInfo = null;

	public VersionUpdateResponse(DataCollection dataSource) {
		super(dataSource);

		mVersionInfo = new VersionInfo();
	}

	@Override
	protected void fetchData()
	{
		try
		{
			if (iRootJsonNode.has("version"))
			{
				mVersionInfo = fetchVersion(iRootJsonNode);
			}
			else
			{
				mVersionInfo = null;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			mVersionInfo = null;
		}
	}

	private VersionInfo fetchVersion(JSONObject iRootJsonNode)
			throws JSONException {
		JSONObject versionJSONObject = iRootJsonNode.getJSONObject("version");
		// Each key is optional; an absent one keeps the VersionInfo's prior value.
		if (versionJSONObject.has("version"))
		{
			mVersionInfo.setVersion(versionJSONObject.getString("version"));
		}

		if (versionJSONObject.has("name"))
		{
			mVersionInfo.setName(versionJSONObject.getString("name"));
		}

		if (versionJSONObject.has("downloadPrompt"))
		{
			mVersionInfo.setDownloadPrompt(versionJSONObject
					.getString("downloadPrompt"));
		}

		if (versionJSONObject.has("size"))
		{
			mVersionInfo.setSize(versionJSONObject.getString("size"));
		}

		if (versionJSONObject.has("downloadUrl"))
		{
			mVersionInfo.setDownloadUrl(versionJSONObject
					.getString("downloadUrl"));
		}

		return mVersionInfo;
	}
}
