/*
 * Writes a whole byte array to the connection's socket output stream and flushes it, returning
 * true on success; an IOException is passed to errorReport and the method returns false.
 */
package com.fl.sdk.push;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketWrite
{

	private SocketConnect mConnect;

	public SocketWrite(SocketConnect aConnect)
	{
		mConnect = aConnect;
	}

	public boolean IssueWrite(byte[] adata)
	{
		Socket _socket = mConnect.getSocket();
		try
		{
			OutputStream _out = _socket.getOutputStream();
			_out.write(adata);
			_out.flush();
			return true;
		}
		catch (IOException e)
		{
			mConnect.errorReport(e);
		}
		return false;
	}
}
