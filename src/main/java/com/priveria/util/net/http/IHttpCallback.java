/*
 * Receives an HTTP result: the status with the body bytes, or the exception.
 */
package com.priveria.util.net.http;

public interface IHttpCallback
{
    public void onCompleted( int status, byte[] data );
    
    public void onException( Exception e );
}
