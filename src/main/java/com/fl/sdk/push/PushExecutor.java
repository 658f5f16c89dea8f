/*
 * Keeps a push connection alive. It opens a SocketConnect, sends the user record as a deflated
 * frame ending in CR LF, runs a heartbeat thread, and reassembles incoming bytes into CR LF framed
 * messages that it inflates, parses into PushData and hands to the receiver. On a socket error,
 * error stops the heartbeat, drops the partial frame and starts one reconnect thread that retries
 * every three seconds, then resends the last user info and restarts the heartbeat. _info is shared
 * by sendUserInfo, the heartbeat thread and the reconnect thread.
 */
package com.fl.sdk.push;

import com.cymevel.kit.text.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PushExecutor implements SocketInterface
{
	private 	SocketConnect sc;
	private HeartBeatThread mHeartBeatThread;
	private Thread mRestartThread;
	private final PushDataReceiver iPushDataReceiver;

	public PushExecutor(PushDataReceiver aReceiver) {
		iPushDataReceiver = aReceiver;
	}
	
	PushUserInfo _info = null;
	
	public 		boolean connectServer()
	{
		try
		{
			// Host and port come from the system properties fl.push.host and fl.push.port, with
			// built-in defaults.
			sc = new SocketConnect(this, System.getProperty("fl.push.host", "203.0.113.211"), Integer.getInteger("fl.push.port", 2529));
			sc.connect();
			return true;
		} catch (Exception e)
		{
			error(e);
		}
		return false;
	}
	
	/**
	 * Same as connectServer, but it does not call error on failure, so the reconnect loop can
	 * retry without starting another reconnect thread.
	 */
	private 		boolean connnectNoError()
	{
		try
		{
			sc = new SocketConnect(this, System.getProperty("fl.push.host", "203.0.113.211"), Integer.getInteger("fl.push.port", 2529));
			sc.connect();
			return true;
		} catch (Exception e)
		{
		}
		return false;
	}
	
	public void 	startBeat()
	{
		if( mHeartBeatThread != null )
		{
			mHeartBeatThread.stopBeat();
			mHeartBeatThread = null;
		}
		
		mHeartBeatThread = new HeartBeatThread(sc);
		mHeartBeatThread.start();
	}
	
	public void 	stopBeat()
	{
		if( mHeartBeatThread != null )
		{
			mHeartBeatThread.stopBeat();
			mHeartBeatThread = null;
		}
	}
	
	/**
	 * 发送用户的信息 ，因为建立连接之后， 就要发送 这个信息的
	 */
	public 	boolean sendUserInfo(PushUserInfo aInfo)
	{
		boolean _result = false;
		if(aInfo != null)
		{
			//只要从外面获取过一次数据 以外面的数据为准
			_info = aInfo;
			// If the caller's record lacks a uid or product id, the receiver's stored record
			// replaces it.
			if(TextUtil.isEmpty(_info.getmUid()) || TextUtil.isEmpty(_info.getmProductId()))
			{
				_info = iPushDataReceiver.getUserInfo();
			}
			if(_info == null)
				return _result;
			byte[] _data;
			try {
				_data = _info.getJson().getBytes("utf-8");
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Frame layout is the deflated JSON followed by CR and LF, the same terminator
				// that receive looks for.
				baos.write(compressData(_data));
				baos.write(0xD);
				baos.write(0xA);
				sc.sendData(baos.toByteArray());
				_result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _result;
		
	}
	
	/**
	 * 发送具体数据
	 */
	public void SendData(byte[] aData)
	{
		sc.sendData(aData);
	}
	
	//============================================================
	//Socket数据相关
	ByteArrayOutputStream bos;
	/**
	 * Set when a chunk ended right after a CR, so the next call can decide whether that CR began a
	 * CR LF terminator.
	 */
	private boolean mPendingCR = false;
	@Override
	public void receive(byte[] abytes) 
	{
		if(bos == null)
			bos = new ByteArrayOutputStream();
		
		ByteArrayInputStream bis = new ByteArrayInputStream(abytes);
		
		while(true)
		{
			// Example: for the chunks "ab\r" and "\nX", the first call buffers a and b, meets CR
			// then the end of the chunk, and sets the pending flag; the second call pairs that CR
			// with LF, emits the frame "ab" and starts buffering X.
			final int c = mPendingCR ? 0xD : bis.read();
			mPendingCR = false;
			if( -1 == c )
				return;
			if( 0xD != c )
			{
				bos.write(c);
				continue;
			}
			
			final int c2 = bis.read();
			if(0xA ==  c2)
			{
				//收到完整的消息 以回车换行结尾
				byte[] sink = bos.toByteArray();
				bos = new ByteArrayOutputStream();
				// A one-byte frame holding the value 49 is a heartbeat reply and is neither
				// inflated nor delivered.
				if( 1 == sink.length && 49 == (int)sink[0] )
				{
					System.out.println("heart beat  :: "+sink.length+"  :: " + new String(sink) );
					continue;
				}
				
				// Frames that fail to inflate are dropped without notice.
				try
				{
					PushData _res = new PushData();
					_res.parse(decompressData(sink));
					iPushDataReceiver.recevier(_res);
					System.out.println("parse over");
				}
				catch (DataFormatException | IOException e)
				{
				}
			}
			else if( -1 == c2 ) 
			{
				//未接收完
				mPendingCR = true;
				break;
			}
			else
			{
				// A CR that is not followed by LF is payload, so both bytes are kept.
				bos.write(c);
				bos.write(c2);
			}
		}
	}

	@Override
	public void close()
	{
		stopBeat();
		
		try
		{
			if(bos!=null)
				bos.close();
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
		System.out.println("end");
	}
	//============================================================
	//压缩 和 解压
	private byte[] decompressData(byte[] bytes) throws DataFormatException, IOException
	{
		// Inflates the whole frame in 1024-byte steps; the loop ends when inflate yields zero
		// bytes, which happens once the stream ends or the input runs out.
		ByteArrayOutputStream _bos = new ByteArrayOutputStream();
		// Create the decompressor and give it the data to decompress
		int resultLength = -1;
		Inflater decompresser = new Inflater();
		decompresser.setInput(bytes, 0, bytes.length);

		// Decompress the data
		byte[] result = new byte[1024];
		while ( resultLength != 0)
		{
			resultLength = decompresser.inflate(result);
			_bos.write(result, 0, resultLength);
		}
		decompresser.end();
		result = null;

		return _bos.toByteArray();
	}

	private byte[] compressData(byte[] aBeforeCompressBytes)
	{
	    ByteArrayOutputStream bis = new ByteArrayOutputStream();
		byte[] tempByte = new byte[1024];
		int compressedDataLength= -1;
		Deflater compresser = new Deflater();
		compresser.setInput(aBeforeCompressBytes);
		// finish marks the input as complete, so deflate flushes all of it and finally returns
		// zero, which ends the loop.
		compresser.finish();
		while (compressedDataLength != 0)
		{
			compressedDataLength = compresser.deflate(tempByte);
			bis.write(tempByte,0,compressedDataLength);
		}
		return bis.toByteArray();
	}
	
	@Override
	public synchronized void error(Exception e) 
	{
		System.out.println("executor exception:: "+ e.toString());
		//异常了，断开心跳
		stopBeat();
		try
		{
			if(bos!=null)
				bos.close();
		} catch (IOException e1)
		{
		}
		// Clearing the partial frame and the pending CR keeps bytes from the dead connection out
		// of the next connection's first message.
		bos = null;
		mPendingCR = false;
		//用一个线程 去恢复连接
		if(mRestartThread == null)
		{
			mRestartThread = new Thread()
			{
				@Override
				public void run() 
				{
					while( !connnectNoError() )
					{
						//保持沉默 等待服务
						try
						{
							Thread.sleep(3000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					//建立连接之后记得发送 用户信息  和 开启心跳
					sendUserInfo(_info);
					startBeat();
					mRestartThread = null;
				};
			};
			mRestartThread.start();
		}
	}
	
	//===========================================================
	protected class HeartBeatThread extends Thread
	{
		private boolean mRunnable = true;
		
		public HeartBeatThread(SocketConnect aConnect) {
		}

		public void stopBeat()
		{
			mRunnable = false;
		}
		
		@Override
		public void run()
		{
			// The loop ends on a failed send or an IOException; heartbeats for a later connection
			// come from a new thread started by startBeat.
			while(mRunnable)
			{
				try{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if( _info == null )
						_info = iPushDataReceiver.getUserInfo();
					
					if(_info == null || TextUtil.isEmpty(_info.getmUid()) || TextUtil.isEmpty(_info.getmProductId()))
					{
						_info = iPushDataReceiver.getUserInfo();
					}
					
					// Each beat sends uid|productId, or none when there is no record; for example
					// uid 42 and product 7 give 42|7 followed by CR LF, repeated every three
					// seconds.
					String _pushData = (_info==null?"none":(_info.getmUid()+"|"+_info.getmProductId()));
					
					baos.write(_pushData.getBytes());
					baos.write(0xD);
					baos.write(0xA);
					if(sc.sendData(baos.toByteArray()))
					{
						Thread.sleep(3000);
						System.out.println("send out  heart!");
					}
					else
					{
						System.out.println("not send out  heart!");
						mRunnable = false;
					}
				}catch (IOException e) {
					mRunnable = false;
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
