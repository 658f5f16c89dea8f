/*
 * Fetches the message list from a remote endpoint on a pool thread and keeps the latest result for
 * screens to read. startLoad clears isLoadData and queues run, which builds a MessageRequest
 * carrying the last stored id and hands it to the engine. The engine calls back onResult or
 * onError on this object. A MessageResponse replaces mMessages, stores the first message's
 * activityId for the next request, sets isLoadData and notifies the single registered listener.
 * takeActivity reports one activity's status through a separate engine that shares this same
 * callback.
 */
package com.priveria.ui.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvatec.engine.entity.MessageInfo;
import com.renvatec.engine.protocol.message.ActivityStatusRequest;
import com.renvatec.engine.protocol.message.ActivityStatusResponse;
import com.renvatec.engine.protocol.message.MessageRequest;
import com.renvatec.engine.protocol.message.MessageResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MessageDataLoder implements NetDataCallBack, Runnable {

    /**
     * Name of the private preferences file that holds the cached id.
     */
    public static final String MESSAGE_KEY_ = "COM.PRIVERIA.MESSAGE";

    public static final String MESSAGE_KEY_NEWTESTID = "COM.PRIVERIA.MESSAGE.NEWTESTID";

    public interface OnMessageLoad {
        public void onMessageLoaderOver();

        public void onMessageLoaderError(Object error);
    }

    /**
     * Set false at each startLoad and true only once a MessageResponse has been applied, so a
     * screen can show mMessages without fetching again.
     */
    public boolean isLoadData = false;

    /**
     * Replaced as a whole by each successful response rather than filled in place, so readers that
     * keep a reference to the old list will not see new data.
     */
    public ArrayList<MessageInfo> mMessages = new ArrayList<MessageInfo>();

    private Context mContext;
    private NetDataEngine mDataEngine;
    private DataCollection mDataCollection;

    public MessageDataLoder(Context aContext) {
        mContext = aContext;
        mDataEngine = new NetDataEngine(this, mContext);
        mDataCollection = new DataCollection(mContext);
    }

    /**
     * Returns at once; the result arrives later through the listener, possibly on another thread.
     */
    public void startLoad() {
        isLoadData = false;
        ThreadPoolUtil.getInstance().execute(this);
    }

    /**
     * Holds one listener; setListener replaces any earlier one.
     */
    private OnMessageLoad mOnMessageLoadListener;

    public void setListener(OnMessageLoad OnMessageLoad) {
        mOnMessageLoadListener = OnMessageLoad;
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        if (mOnMessageLoadListener != null) {
            mOnMessageLoadListener.onMessageLoaderError(aErrorInfo);
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        // takeActivity's engine also reports here, but its ActivityStatusResponse fails this
        // check, so a status reply changes no state and triggers no callback.
        if (aData instanceof MessageResponse) {
            MessageResponse aMessageResponse = (MessageResponse) aData;
            mMessages = aMessageResponse.mMsgList;
            // For an empty list no id is stored, and the previous cached id is kept.
            if (mMessages.size() > 0) {
                storeId(mMessages.get(0).activityId);
            }
            isLoadData = true;
            if (mOnMessageLoadListener != null) {
                mOnMessageLoadListener.onMessageLoaderOver();
            }
        }
    }

    @Override
    public void onProtocolError(ResponseData aData) {

    }

    @Override
    public void run() {
        // Anything thrown while building or sending the request is only printed, and the listener
        // gets no call.
        try {
            loadInThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInThread() throws Exception {
        MessageRequest aMSGRequest = new MessageRequest(mDataCollection);
        // Sends the id stored by the last successful load, or "0" if nothing has been stored yet.
        aMSGRequest.mCacheNewTestId = getCacheId();
        aMSGRequest.setmUrl("http://app.example/priveria_android/androidbible");
        mDataEngine.setmRequest(aMSGRequest);
        MessageResponse aMessageResponse = new MessageResponse(mDataCollection);
        mDataEngine.setmResponse(aMessageResponse);
        mDataEngine.connection();
    }

    /**
     * Counts entries whose isNew is true; for example, three messages with two new ones return 2.
     */
    public int getNewMsgCount() {
        int aCount = 0;
        for (MessageInfo msgInfo : mMessages) {
            if (msgInfo.isNew()) {
                aCount++;
            }
        }
        return aCount;
    }

    /**
     * Returns the first message, or null when the list is empty.
     */
    public MessageInfo getActivity() {
        if (mMessages != null && mMessages.size() > 0) {
            return mMessages.get(0);
        }
        return null;
    }

    public void takeActivity(final int position) {
        // Builds a fresh engine per call so this request does not overwrite the request and
        // response set on the shared mDataEngine.
        NetDataEngine aDataEngine = new NetDataEngine(this, mContext);
        // A position at or past the end of the list sends nothing.
        if (position < mMessages.size()) {
            ActivityStatusRequest aActivityRequest = new ActivityStatusRequest(mDataCollection);
            aActivityRequest.activityID = mMessages.get(position).activityId;
            aActivityRequest.setmUrl("http://app.example/priveria_android/androidbible");
            aDataEngine.setmRequest(aActivityRequest);
            ActivityStatusResponse aActivityResponse = new ActivityStatusResponse(mDataCollection);
            aDataEngine.setmResponse(aActivityResponse);
            try {
                aDataEngine.connection();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    void storeId(String newTestId) {
        SharedPreferences aSharedPreferences = mContext.getSharedPreferences(MESSAGE_KEY_, Context.MODE_PRIVATE);
        // commit writes synchronously, so the id is stored before the listener is told about the
        // load.
        aSharedPreferences.edit().putString(MESSAGE_KEY_NEWTESTID, newTestId).commit();
    }

    String getCacheId() {
        SharedPreferences aSharedPreferences = mContext.getSharedPreferences(MESSAGE_KEY_, Context.MODE_PRIVATE);
        return aSharedPreferences.getString(MESSAGE_KEY_NEWTESTID, "0");
    }

}
