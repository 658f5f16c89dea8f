/*
 * Sends usage logs to a remote log service over HTTP and reacts to the upload result. requestPush
 * posts a single push event at once. saveLogAction appends a source id to a local file on a pool
 * thread, and requestLogAction later uploads that whole file as one attachment. The engine
 * registers itself as the NetDataCallBack of every request it builds, so onResult decides when the
 * local file goes: only an action-log response with code 0 deletes it. One lazily created instance
 * owns the LogFileUtil that the writer and the uploader share.
 */
package com.log;

import android.content.Context;

import com.renvatec.engine.entity.LogRequest;
import com.renvatec.engine.protocol.log.LogActionRequest;
import com.renvatec.engine.protocol.log.LogActionResponse;
import com.renvatec.engine.protocol.log.LogAdvRequest;
import com.renvatec.engine.protocol.log.LogAdvResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;

public class LogEngine implements NetDataCallBack {
    public static final String LOG_ACTION_ACTIVE = "active";
    public static final String LOG_ACTION_PUSH = "push";
    /**
     * Created by the first getInstance call and reused after that, so the context passed on later
     * calls is ignored.
     */
    private static LogEngine instance = null;
    private Context mContext;
    private LogFileUtil mLogFileUtil;

    public static LogEngine getInstance(Context context) {
        if (instance == null) {
            instance = new LogEngine(context);
        }
        return instance;
    }

    private LogEngine(Context context) {
        this.mContext = context;
        this.mLogFileUtil = new LogFileUtil(this.mContext);
    }

    /**
     * Builds a one-off request from source, item id and forward target; its response reaches
     * onResult, which acts only on action-log responses.
     */
    public void requestPush(String source, String itemId, String forward) {
        NetDataEngine mDataEngine = new NetDataEngine(this, this.mContext);
        DataCollection mDataCollection = new DataCollection(this.mContext);
        LogAdvRequest mRequest = new LogAdvRequest(mDataCollection, "log/push");
        LogRequest request = new LogRequest();
        request.source = source;
        request.itemId = itemId;
        request.forward = forward;
        mRequest.request = request;
        mRequest.setmUrl("http://log.applog.example:8297/logApp/PushLogServlet");
        mDataEngine.setmRequest(mRequest);
        mDataEngine.setmResponse(new LogAdvResponse(mDataCollection));
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void requestLogAction() {
        // Null when the log file cannot be read, and then nothing is sent; an empty file still
        // gives a zero-length array, which is uploaded.
        byte[] _data = this.mLogFileUtil.getUploadLog();
        if (_data != null) {
            NetDataEngine mDataEngine = new NetDataEngine(this, this.mContext);
            DataCollection mDataCollection = new DataCollection(this.mContext);
            LogActionRequest mRequest = new LogActionRequest(mDataCollection);
            mRequest.mAttach = _data;
            mRequest.setmUrl("http://log.applog.example:8297/logApp/ActionLogServlet");
            mDataEngine.setmRequest(mRequest);
            mDataEngine.setmResponse(new LogActionResponse(mDataCollection));
            try {
                mDataEngine.connection();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The write runs on the shared thread pool so the caller does not wait for file I/O; the id is
     * stored as its decimal text.
     */
    public void saveLogAction(final int sourceId) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogEngine.this.mLogFileUtil.updateLog(String.valueOf(sourceId));
            }
        });
    }

    @Override
    public void onResult(ResponseData aData) {
        // Push responses and non-zero codes leave the file in place, so its records go out again
        // with the next requestLogAction.
        if ((aData instanceof LogActionResponse) && aData.code == 0) {
            this.mLogFileUtil.deleteFile();
        }
    }

    /**
     * Network errors are ignored, which keeps the log file for the next upload attempt.
     */
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
    }

    @Override
    public void onProtocolError(ResponseData data) {
    }
}
