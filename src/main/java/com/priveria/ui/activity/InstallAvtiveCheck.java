/*
 * Sends one install-activation request in the background. checkActive queues this object on the
 * thread pool, and run calls checkThread, which sets a fresh ActivityInstallRequest and
 * ActivityInstallResponse on the engine and connects. The engine and DataCollection are created
 * once in the constructor and reused on every call. All three callbacks are empty, so the reply is
 * not used, and any exception is only printed.
 */
package com.priveria.ui.activity;

import android.content.Context;

import com.renvatec.engine.protocol.message.ActivityInstallRequest;
import com.renvatec.engine.protocol.message.ActivityInstallResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;

public class InstallAvtiveCheck implements Runnable, NetDataCallBack
{

    private Context mContext;

    private NetDataEngine mDataEngine;

    private DataCollection mDataCollection;

    public InstallAvtiveCheck(Context aContext)
    {
        mContext = aContext;
        mDataEngine = new NetDataEngine(this, mContext);
        mDataCollection = new DataCollection(mContext);
    }

    public void checkActive()
    {
        // The request runs on a pool thread, so this returns at once.
        ThreadPoolUtil.getInstance().execute(this);
    }

    @Override
    public void run()
    {
        try
        {
            checkThread();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void checkThread() throws Exception
    {
        ActivityInstallRequest aInstallRequest = new ActivityInstallRequest(mDataCollection);
        aInstallRequest.setmUrl("http://app.example/androidbible");
        mDataEngine.setmRequest(aInstallRequest);
        ActivityInstallResponse aInstallResponse = new ActivityInstallResponse(mDataCollection);
        mDataEngine.setmResponse(aInstallResponse);

        // Each call overwrites the request and response on the one shared engine before
        // connecting.
        mDataEngine.connection();
    }

    @Override
    public void onResult(ResponseData data)
    {

    }

    @Override
    public void onProtocolError(ResponseData data)
    {

    }

    @Override
    public void onError(ResponseErrorInfo errorInfo)
    {

    }
}
