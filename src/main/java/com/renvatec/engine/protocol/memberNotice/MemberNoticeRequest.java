/*
 * Builds the request for the member/notice action; getCommandInfo returns null, so the request
 * carries no command fields of its own.
 */
package com.renvatec.engine.protocol.memberNotice;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 *
 * MemberNoticeRequest 的文字摘要<br/>
 * 请求信息总览，包括问题回答数量，加注数量，粉丝数量及分类信息概览
 *
 */

public class MemberNoticeRequest extends WjbdRequestBase {
    
    public MemberNoticeRequest(DataCollection aDataCollection) {
        super(aDataCollection);
        mAction = "member/notice";
    }
    
    @Override
    protected JSONObject getCommandInfo() {
        
        return null;
    }
}
