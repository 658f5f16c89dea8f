/*
 * Builds the request for the member/profile action, sending nickname, userface and gender from the
 * public UserInfoRequest field.
 */
package com.renvatec.engine.protocol.memberProfile;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.UserInfoRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *上传用户信息
 */
public class MemberProfileRequest extends WjbdRequestBase {
    
    /**
     * Must be assigned before the request body is built, because getCommandInfo dereferences it
     * without a null check.
     */
    public UserInfoRequest request;
    
    public MemberProfileRequest(DataCollection aDataCollection) {
        super(aDataCollection);
        mAction = "member/profile";
    }
    
    @Override
    protected JSONObject getCommandInfo() {
        JSONObject aJSon = null;
        try {
            aJSon = new JSONObject();
            aJSon.put("nickname", request.nickname);
            aJSon.put("userface", request.userface);
            aJSon.put("gender", request.gender);
        } catch (JSONException e) {
            // A JSON error gives a null body rather than a partly filled one.
            e.printStackTrace();
            aJSon = null;
        }
        
        return aJSon;
    }
}
