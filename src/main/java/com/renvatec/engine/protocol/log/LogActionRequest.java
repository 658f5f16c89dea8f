package com.renvatec.engine.protocol.log;

import com.renvatec.engine.protocol.attachUpload.AttachUploadRequest;
import com.renvatec.engine.util.DataCollection;

/**
 *
 * LogActionRequest 的文字摘要<br/>
 * 操作日志上报的请求：日志文件作为附件 mAttach，按 AttachUploadRequest 的格式打包
 *
 */
public class LogActionRequest extends AttachUploadRequest {
    
    public LogActionRequest(DataCollection aDataCollection) {
        super(aDataCollection);
        // Only the action path and the attachment suffix are set here. The packing is
        // AttachUploadRequest's.
        mAction = "log/action";
        suffix = ".txt";
    }
}
