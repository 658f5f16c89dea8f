/*
 * Gathers the device, client, account and service info objects for one Context. The constructor
 * builds MobileInfo, ClientInfo and PropertiesInfo eagerly, while ServiceInfo is built on first
 * request only. MobileInfo and ServiceInfo are cached after they are first built. Every call to
 * getClientInfo or getPropertiesInfo builds a new object instead, which rereads the package info
 * or the stored account values.
 */
package com.renvatec.engine.util;

import android.content.Context;

public class DataCollection {

    private Context mContext;
    private ServiceInfo serviceInfo = null;
    private MobileInfo mobileInfo = null;
    private ClientInfo clientInfo = null;
    private PropertiesInfo propertiesInfo = null;

    /**
     * @param aContext
     */
    public DataCollection(Context aContext) {
        super();
        this.mContext = aContext;
        getMobileInfo();
        getClientInfo();
        getPropertiesInfo();
    }

    public Context Context() {
        return this.mContext;
    }

    public ServiceInfo getServiceInfo() {
        if (serviceInfo == null) {
            serviceInfo = new ServiceInfo(mContext);
        }
        return this.serviceInfo;
    }

    public MobileInfo getMobileInfo() {
        if (mobileInfo == null) {
            mobileInfo = new MobileInfo(mContext);
        }
        return this.mobileInfo;
    }

    public ClientInfo getClientInfo() {
        clientInfo = new ClientInfo(mContext);
        return this.clientInfo;
    }

    public PropertiesInfo getPropertiesInfo() {
        propertiesInfo = new PropertiesInfo(mContext);
        return this.propertiesInfo;
    }
}
