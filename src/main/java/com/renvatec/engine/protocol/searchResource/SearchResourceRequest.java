/*
 * Sends a search to the "resource/search" action, copying keyword, page number, resource type and
 * search type from the request field into the command body.
 */
package com.renvatec.engine.protocol.searchResource;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.SearchRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResourceRequest extends WjbdRequestBase
{
	/**
	 * Must be assigned before getCommandInfo runs, since each of the four command values is read
	 * from it.
	 */
	public SearchRequest request;
	public SearchResourceRequest(DataCollection dataSource) 
	{
		super(dataSource);
		mAction = "resource/search";
	}

	@Override
	protected JSONObject getCommandInfo() 
	{
		JSONObject jsonCommand = null;
		try {
			jsonCommand = new JSONObject();
			jsonCommand.put("keyWord", request.keyWord);
			jsonCommand.put("pageNum", request.pageNum);
			jsonCommand.put("resourceType", request.resourceType);
			jsonCommand.put("searchType", request.searchType);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonCommand = null;
		}
		return jsonCommand;
	}
	
	
}
