/*
 * Adds hooks that also pass the request and response headers, each name mapped to its values.
 */
package com.priveria.util.net.http;

import java.util.List;
import java.util.Map;

public interface IHttpDebugCallback extends IHttpCallback
{
    public void onRequestHeader( Map< String, List< String >> headers );
    
    public void onResponseHeader( Map< String, List< String >> headers );
}
