/*
 * Builds a paged request for the member/ranking action, sending currentPage and count as strings.
 */
package com.renvatec.engine.protocol.memberRanking;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户排行榜
 */
public class MemberRankingRequest extends WjbdRequestBase {
    /**
     * 当前页
     */
    public String currentPage = "1";
    /**
     * 每页显示的个数
     */
    public String count       = "20";
    
    public MemberRankingRequest(DataCollection aDataCollection) {
        super(aDataCollection);
        mAction = "member/ranking";
    }
    
    /**
     * With the defaults the body asks for page "1" with "20" entries; callers change the public
     * fields before the body is built.
     */
    @Override
    protected JSONObject getCommandInfo() {
        JSONObject aJSon = null;
        try {
            aJSon = new JSONObject();
            aJSon.put("currentPage", currentPage);
            aJSon.put("count", count);
        } catch (JSONException e) {
            // A JSON error gives a null body instead of a partly filled one.
            e.printStackTrace();
            aJSon = null;
        }
        
        return aJSon;
    }
    
}
