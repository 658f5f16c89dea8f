/*
 * Builds the request for the member/lottery action; getCommandInfo returns null, so the request
 * carries no command fields of its own.
 */
package com.renvatec.engine.protocol.lottery;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONObject;

/**
 *
 * LotteryRequest 的文字摘要<br/>
 * 是否有未处理的中奖信息
 *
 */
public class LotteryRequest extends WjbdRequestBase {
    
    public LotteryRequest(DataCollection aDataCollection) {
        super(aDataCollection);
        mAction = "member/lottery";
    }
    
    @Override
    protected JSONObject getCommandInfo() {
        
        return null;
    }
}
