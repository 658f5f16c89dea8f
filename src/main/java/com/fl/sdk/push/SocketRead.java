/*
 * Reads the connected socket through a chain of short-lived threads. Each thread does one blocking
 * read of up to 1024 bytes and passes them to the connection. It then waits 100 ms and, while
 * reading is still enabled, starts the next thread. End of stream or an exception goes to
 * errorReport and ends the chain.
 */
package com.fl.sdk.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SocketRead implements Runnable
{

	private Thread readThread;

	private final SocketConnect mConnect;
	private boolean isRunable = false;

	public SocketRead(SocketConnect aConnect)
	{
		mConnect = aConnect;
	}

	protected synchronized void startRead()
	{
		// A non-null thread means a read is already pending, so repeat calls start nothing.
		if (readThread == null)
		{
			readThread = new Thread(this);
			readThread.start();
			isRunable = true;
		}
	}

	protected synchronized void close()
	{
		isRunable = false;
	}

	public void run()
	{
		final byte[] _temp = new byte[1024];
		ByteArrayOutputStream baos;
		baos = new ByteArrayOutputStream();
		try
		{
			InputStream mIs = mConnect.getSocket().getInputStream();
			int inc = mIs.read(_temp);
			if (inc != -1)
			{
				baos.write(_temp, 0, inc);
				mConnect.receive(baos.toByteArray());
				baos.reset();
			} 
			else
			{
				throw new IOException("Connection closed by peer");
			}
			// Cleared before the sleep so that the startRead call below can create the next
			// thread.
			readThread = null;
			Thread.sleep(100);  
		}
		catch (IOException e)
		{
			mConnect.errorReport(e);
			return;
		}
		catch(InterruptedException e){

		}
		catch (Exception e)
		{
			mConnect.errorReport(e);
			return;
		}
		if (isRunable)
		{
			startRead();
		}
	}

}
