/*
 * Parses the logout reply and copies the member's uuid, nickname and userface into mUser. It does
 * this only when the root node has a "member" key, and with the same steps as the third-party
 * login response.
 */
package com.renvatec.engine.protocol.account.logout;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutResponse extends WjbdResponseBase {
    /**
     * Set to a new UserInfo in the constructor, so it is non-null whether or not the reply has a
     * member block.
     */
    public UserInfo mUser = null;
    public LogoutResponse(DataCollection dataSource)
    {
    	super(dataSource);
    	mUser = new UserInfo();
    }
    
    @Override
    protected void fetchData()
    {
        try 
        {
            if (iRootJsonNode.has("member"))
            {
                // fetchUser changes mUser in place and returns it. Any exception is caught and
                // printed just below, so parse errors never reach the caller.
                mUser = fetchUser(iRootJsonNode);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Each key is copied only when present. A reply carrying only "uuid" updates just that field
     * and leaves nickname and userface at their defaults.
     */
    private UserInfo fetchUser(JSONObject iRootJsonNode) throws JSONException 
    {
        JSONObject JsonObject = iRootJsonNode.getJSONObject("member");
        if (JsonObject.has("uuid"))
        {
            mUser.uuid = JsonObject.getString("uuid");
        }
        if (JsonObject.has("nickname"))
        {
            mUser.nickname = JsonObject.getString("nickname");
        }
        if(JsonObject.has("userface"))
        {
        	mUser.userface = JsonObject.getString("userface");
        }
        return mUser;
    }
	
}
