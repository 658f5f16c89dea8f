/*
 * Callback contract a socket connection uses to hand on received bytes, closing and errors.
 */
package com.fl.sdk.push;

public interface SocketInterface
{

	void receive(byte[] buf);

	void close();

	void error(Exception e);
}
