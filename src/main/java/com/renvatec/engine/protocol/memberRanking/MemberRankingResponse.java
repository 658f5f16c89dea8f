/*
 * Parses the ranking reply into mRankList. When "ranking" is present, fetchData calls
 * fetchRankList, which turns each array element into a UserInfo through fetchRank and appends it.
 * A JSON error is printed and ends the loop, so users appended before the bad element stay in the
 * list.
 */
package com.renvatec.engine.protocol.memberRanking;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;
import com.priveria.entity.info.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户排行榜
 */
public class MemberRankingResponse extends WjbdResponseBase {
    
    /**
     * Created empty in the constructor, so it is non-null even when the reply has no "ranking"
     * array.
     */
    public ArrayList<UserInfo> mRankList = null;
    
    public MemberRankingResponse(DataCollection aDataCollection) {
        super(aDataCollection);
        mRankList = new ArrayList<UserInfo>();
    }
    
    @Override
    protected void fetchData() {
        try {
            if (iRootJsonNode.has("ranking")) {
                // fetchRankList appends to this same list and returns it, so this assignment keeps
                // the same object.
                mRankList = fetchRankList(iRootJsonNode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    private ArrayList<UserInfo> fetchRankList(JSONObject iRootJsonNode) throws JSONException {
        
        JSONArray jsonArray =  iRootJsonNode.getJSONArray("ranking");
        int length = jsonArray.length();
        JSONObject jsonObject = null;
        UserInfo userInfo = null;
        
        for (int i = 0; i< length; i++){
            jsonObject = jsonArray.getJSONObject(i);
            userInfo = fetchRank(jsonObject);
            
            // fetchRank always returns a new object, so this check never skips an element.
            if (null != userInfo){
                mRankList.add(userInfo);
            }
        }
        
        return mRankList;
    }
    
    private UserInfo fetchRank(JSONObject jsonObject) throws JSONException { 
        
        UserInfo _info = new UserInfo();
        
        if (jsonObject.has("uuid")){
            _info.uuid = jsonObject.getString("uuid");
        }
        if (jsonObject.has("nickname")){
            _info.nickname = jsonObject.getString("nickname");
        }
        if (jsonObject.has("userface")){
            _info.userface = jsonObject.getString("userface");
        }
        if (jsonObject.has("gender")){
            _info.gender = jsonObject.getString("gender");
        }
        if (jsonObject.has("grade")){
            _info.grade = jsonObject.getString("grade");
        }
        if (jsonObject.has("rank")){
            _info.rank = jsonObject.getString("rank");
        }
        if (jsonObject.has("point")){
            _info.point = jsonObject.getString("point");
        }
        if (jsonObject.has("phoneMode")){
            _info.phoneMode = jsonObject.getString("phoneMode");
        }
        // The reply's "version" key is stored as systemVersion; any key missing from an element
        // leaves that UserInfo field at its default.
        if (jsonObject.has("version")){
            _info.systemVersion = jsonObject.getString("version");
        }
        
        return _info;
    }
    
}
