/*
 * Parses the member notice reply in two passes. fetchNum copies count strings from the root into
 * mNotices, then fetchLastMsg reads the "lastMessage" object and, by its type string, hands its
 * "message" object to one parser. Each pass catches its own exceptions, so a failure in the counts
 * does not stop the last-message parse. isHaveInfo reports whether that parse stored a community,
 * system or info holder.
 */
package com.renvatec.engine.protocol.memberNotice;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.entity.Notices;
import com.renvatec.engine.protocol.message.ActivityInfo;
import com.renvatec.engine.protocol.message.CommunityInfo;
import com.renvatec.engine.protocol.message.Info;
import com.renvatec.engine.protocol.message.SystemInfo;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 *
 * MemberNoticeResponse 的文字摘要<br/>
 * 信息总览
 *
 */
public class MemberNoticeResponse extends WjbdResponseBase {
    
    /**
     * Created up front, so it is non-null even when no count keys are present; missing counts keep
     * the defaults Notices gives them.
     */
    public Notices mNotices = new Notices();
    
    /**
     * These three stay null unless a matching lastMessage type was parsed; isHaveInfo depends on
     * that.
     */
    public CommunityInfo mCommunityInfo = null;
    public SystemInfo aSystemInfo = null;
    public Info aInfo = null;
    
    public MemberNoticeResponse(DataCollection aDataCollection) {
        super(aDataCollection);
    }
    
    @Override
    protected void fetchData() {
        fetchNum();
        fetchLastMsg();
    }
    
    private void fetchLastMsg() {
        try {
            if (iRootJsonNode.has("lastMessage")) {
                JSONObject aLastJSON = iRootJsonNode.getJSONObject("lastMessage");
                // "type" 2：资讯，3：活动，4：系统，5：社区
                String aType = "";
                if (aLastJSON.has("type")) {
                    aType = aLastJSON.getString("type");
                }
                if (aLastJSON.has("message")) {
                    JSONObject aMessageJson = aLastJSON.getJSONObject("message");
                    // For example, type "4" sends the message object to fetchSysInfo; any other
                    // value, such as "1", matches no branch and is ignored.
                    if (aType.equals("3")) {// 活动
                        fetchActivityInfo(aMessageJson);
                    } else if (aType.equals("2")) {// 资讯
                        fetchInfo(aMessageJson);
                    } else if (aType.equals("4")) {// 系统
                        fetchSysInfo(aMessageJson);
                    } else if (aType.equals("5")) {// 社区
                        fetchCommunity(aMessageJson);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void fetchCommunity(JSONObject aCommunityJson) throws Exception {
        // Assigned before any field is read, so if a later getString throws, mCommunityInfo is
        // still non-null and isHaveInfo returns true.
        mCommunityInfo = new CommunityInfo();
        if (aCommunityJson.has("brief")) {
            mCommunityInfo.brief = aCommunityJson.getString("brief");
        }
        
        if (aCommunityJson.has("action")) {
            mCommunityInfo.action = aCommunityJson.getString("action");
        }
        
    }
    
    private void fetchActivityInfo(JSONObject aActivityJson) throws Exception {
        ActivityInfo aActivity = new ActivityInfo();
        if (aActivityJson.has("brief")) {
            aActivity.brief = aActivityJson.getString("brief");
        }
        if (aActivityJson.has("detail")) {
            aActivity.detail = aActivityJson.getString("detail");
        }
        if (aActivityJson.has("lastDate")) {
            aActivity.lastDate = aActivityJson.getString("lastDate");
        }
        if (aActivityJson.has("stauts")) {
            aActivity.stauts = aActivityJson.getString("stauts");
        }
        if (aActivityJson.has("joiners")) {
            aActivity.joiners = aActivityJson.getString("joiners");
        }
        
    }
    
    private void fetchInfo(JSONObject aInfoJSON) throws Exception {
        // Assigned before its fields are read, like mCommunityInfo, so a partly parsed message
        // still counts in isHaveInfo.
        aInfo = new Info();
        if (aInfoJSON.has("logo")) {
            aInfo.logo = aInfoJSON.getString("logo");
        }
        if (aInfoJSON.has("lastShowUpdate")) {
            aInfo.lastShowUpdate = aInfoJSON.getString("lastShowUpdate");
        }
        if (aInfoJSON.has("title")) {
            aInfo.title = aInfoJSON.getString("title");
        }
        if (aInfoJSON.has("brief")) {
            aInfo.brief = aInfoJSON.getString("brief");
        }
        if (aInfoJSON.has("detail")) {
            aInfo.detail = aInfoJSON.getString("detail");
        }
        if (aInfoJSON.has("source")) {
            aInfo.source = aInfoJSON.getString("source");
        }
        
    }
    
    private void fetchSysInfo(JSONObject aSystemJson) throws Exception {
        // Also assigned before reading, so a failure partway leaves a non-null holder with only
        // the fields read so far.
        aSystemInfo = new SystemInfo();
        if (aSystemJson.has("brief")) {
            aSystemInfo.brief = aSystemJson.getString("brief");
        }
        if (aSystemJson.has("action")) {
            aSystemInfo.action = aSystemJson.getString("action");
        }
        if (aSystemJson.has("lastShowUpdate")) {
            aSystemInfo.lastShowUpdate = aSystemJson.getString("lastShowUpdate");
        }
    }
    
    /**
     * Values are read with getString; a missing key leaves that field as it was, and an exception
     * skips all the keys after it in this order.
     */
    private void fetchNum() {
        try {
            if (iRootJsonNode.has("answerCount")) {
                mNotices.answerCount = iRootJsonNode.getString("answerCount");
            }
            if (iRootJsonNode.has("followingCount")) {
                mNotices.followingCount = iRootJsonNode.getString("followingCount");
            }
            if (iRootJsonNode.has("expertCount")) {
                mNotices.expertCount = iRootJsonNode.getString("expertCount");
            }
            if (iRootJsonNode.has("timespace")) {
                mNotices.timespace = iRootJsonNode.getString("timespace");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * True when fetchLastMsg created one of these three holders during parsing.
     */
    public boolean isHaveInfo() {
        return mCommunityInfo != null || aSystemInfo != null || aInfo != null;
    }
    
}
