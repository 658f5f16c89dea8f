package com.core.os;

import android.content.Context;

import com.core.os.RootTools.RootCmdStream;
import com.priveria.app.App;
import com.priveria.util.PreferencesUtil;

import java.io.DataOutputStream;
import java.io.IOException;

public class Shell {
	
	public static final String ROOT_EDIT_FILE = "mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system";
	
	/**
	 * 执行权限为root的命令
	 * @param commands
	 * @return
	 */
	public static int runShellCommandsAsRoot(String... commands) {
		
		int ret = 0;
		
		if (ROOT_EDIT_FILE.equals(commands)) {
			Context c = App.getContext(); 
			if (c != null) {
				boolean mAllowRoot = new PreferencesUtil(c, 
						"priveria_sharedpreferences_root").getBoolean("com.priveria.key.allow.root", false); 
				
				if (mAllowRoot) {
					return ret;
				}
			}
		}
		
		ret = runAsRootStream(commands);
		
		return ret;
	}

	/**
	 * One root shell is kept open and shared by all callers until recycleRes clears it.
	 */
	private static RootCmdStream mRootCmdStream = null;

	public static int runAsRootStream(String... commands) {
		
		//以root身份操作ROM
		
		if (mRootCmdStream == null) {
			try {
				// If su cannot be started, the field stays null and creation is tried again on the
				// next call.
				mRootCmdStream = new RootCmdStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// root shell could not be opened
		if (mRootCmdStream == null) {
			return 0;
		}
		
		for (String command : commands) {
			
			try {
				// A write error means the shell is gone: it is dropped so the next call opens a new one.
				mRootCmdStream.writeLine(command + "\n");
			} catch (IOException e) {
				e.printStackTrace();
				try {
					mRootCmdStream.close();
				} catch (Exception ce) {
					ce.printStackTrace();
				}
				mRootCmdStream = null;
				return -1;
			}
		}
		
		return 0;
	}
	
	
	public static enum ShellCommandType {
		ROOT,
		NOROOT
	}
	
	/**
	 * 
	 * @param aType
	 * @param commands
	 * @return  exit value of the shell, 0 if it could not be run
	 */
	public static int runCommand(ShellCommandType aType, String... commands) {
		
		int ret = 0;
		
		try {
			String shell = "";
			
			if (aType == ShellCommandType.NOROOT) {
				
				shell = "sh";
			} else {
				shell = "su";
			}
			
			// Stderr is merged into stdout so a single stream holds all output.
			Process aProcess = new ProcessBuilder().command(shell)
					.redirectErrorStream(true).start();
			
			DataOutputStream os = new DataOutputStream(
					aProcess.getOutputStream());
			
			for (String command : commands) {
				os.writeBytes(command + "\n");
			}
			// Closes the shell after the batch so waitFor returns its exit value.
			os.writeBytes("exit\n");
			
			os.flush();
			
			// Drain the output so the shell never blocks on a full pipe.
			java.io.InputStream is = aProcess.getInputStream();
			byte[] buf = new byte[1024];
			while (is.read(buf) != -1) {
			}
			
			ret = aProcess.waitFor();
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Clears the shared static shell, so it affects every user of this class, not only this
	 * instance.
	 */
	public void recycleRes() {
		if (mRootCmdStream != null) {
			
			try {
				mRootCmdStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mRootCmdStream = null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		
		recycleRes();
		
		super.finalize();
	}
	
}
