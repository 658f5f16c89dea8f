/*
 * Keeps one shell process open (default "su") so several command lines can be sent over time.
 * writeLine adds a newline and flushes each line. close sends "exit" and waits for the process to
 * end if it is still running.
 */
package com.core.os.RootTools;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RootCmdStream {
	Process				process;
	DataOutputStream	os;
	DataInputStream		in;
	BufferedOutputStream bos;
	
	public void writeLine(String line) throws IOException {

		// getBytes uses the platform default charset.
		bos.write(line.getBytes());
		bos.write("\n".getBytes());
		bos.flush();
	}

	public RootCmdStream() throws IOException {
		this("su");
	}

	public RootCmdStream(String shell) throws IOException {
		process = Runtime.getRuntime().exec(shell);
		os = new DataOutputStream(process.getOutputStream());
		
		bos = new BufferedOutputStream(os);
	}

	public void close() throws IOException, InterruptedException {
		// Closing Streams and Terminal

		try {
			// The shell runs any queued lines and then exits, so the waitFor below can return.
			bos.write("exit\n".getBytes());
			bos.flush();
			bos.close();
			
			process.exitValue();
			
		} catch (IllegalThreadStateException e) {
			//if process is not finished, an IllegalThreadStateException is thrown, so
			process.waitFor();
		}
	}

	public void flush() throws IOException {
		bos.flush();
	}
}
