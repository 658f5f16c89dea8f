/*
 * Wraps one TCP socket to the push server. connect opens it and starts a reader, sendData hands
 * bytes to the writer, and incoming bytes and errors go to the SocketInterface callback.
 * errorReport closes and forgets the socket before reporting, so later sendData calls return false
 * until there is a new connection.
 */
package com.fl.sdk.push;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnect
{
	private Socket echoSocket;
	final String mIp;
	final int mPort;
	final SocketInterface mDataHolder;
	private SocketRead mRead;
	private SocketWrite mWrite;

	public SocketConnect(SocketInterface aCallBack,String aIp,int aPort) throws UnknownHostException, IOException
	{
		mDataHolder = aCallBack;
		mIp = aIp;
		mPort = aPort;
	}

	protected Socket getSocket()
	{
		return echoSocket;
	}

	public void connect() throws UnknownHostException, IOException
	{
		// The socket must exist before the writer and reader are created from this object.
		echoSocket = new Socket(mIp, mPort);
		
		mWrite = new SocketWrite(this);
		mRead = new SocketRead(this);
		mRead.startRead();
	}

	public boolean sendData(byte[] aData)
	{
		if(echoSocket != null && echoSocket.isClosed() == false)
		{
			return mWrite.IssueWrite(aData);
		}
		return false;
	}

	protected void receive(byte[] abytes)
	{
		mDataHolder.receive(abytes);
	}

	protected synchronized void errorReport(Exception e)
	{
		try
		{
			echoSocket.close();
		} catch (Exception e1)
		{
		}
		echoSocket = null;
		mDataHolder.error(e);
	}

	public synchronized void close()
	{
		try
		{
			if(mRead != null)
				mRead.close();
			if(echoSocket != null)
				echoSocket.close();
		} catch (IOException e)
		{
		}
		mDataHolder.close();
		echoSocket = null;
	}
	
	public static void main(String[] args)
	{
	}
}
