/*
 * Wraps the server's reply to a log upload; fetchData is overridden empty, so no fields are read
 * from the reply.
 */
package com.renvatec.engine.protocol.log;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/**
 *
 * LogAdvResponse 的文字摘要<br/>
 * 日志上报的回复
 *
 */
public class LogAdvResponse extends WjbdResponseBase {
    
    public LogAdvResponse(DataCollection aDataCollection) {
        super(aDataCollection);
    }
    
    @Override
    protected void fetchData() {
    }
    
}
