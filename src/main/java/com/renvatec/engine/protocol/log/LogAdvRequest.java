/*
 * Builds a log-upload request whose action path is given by the caller and whose body is filled
 * from the public LogRequest field.
 */
package com.renvatec.engine.protocol.log;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.entity.LogRequest;
import com.renvatec.engine.util.DataCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * LogAdvRequest 的文字摘要<br/>
 * 日志上报的请求
 *
 */
public class LogAdvRequest extends WjbdRequestBase {
    
    public LogRequest request;
    
    public LogAdvRequest(DataCollection aDataCollection,String action) {
        super(aDataCollection);
        mAction = action;
    }
    
    /**
     * The request field must be set before this runs; it is read without a null check, and only
     * JSONException is caught here.
     */
    @Override
    protected JSONObject getCommandInfo() {
        JSONObject aJSon = null;
        try {
            aJSon = new JSONObject();
            aJSon.put("itemId", request.itemId);
            aJSon.put("source", request.source);
            aJSon.put("forward", request.forward);
        } catch (JSONException e) {
            // On a JSON error the body becomes null instead of a partly filled object.
            e.printStackTrace();
            aJSon = null;
        }
        
        return aJSon;
    }
}
