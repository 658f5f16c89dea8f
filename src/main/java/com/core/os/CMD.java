/*
 * Runs one command at a time in a fresh "su" shell: the command and "exit" go to its stdin, then
 * the caller waits for the shell to end. Exit status 0 counts as success. runCmd catches
 * exceptions and returns false, while rootCommand lets them propagate.
 */
package com.core.os;

import java.io.DataOutputStream;

public class CMD {
	
	/**
	 * Root执行卸载命令
	 */
	public static boolean uninstallByRoot(String pm) {
		boolean result = false;
		
		try {
			// The package name is appended unquoted, so it must be a single token.
			result = runCmd("pm uninstall " + pm);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean enablePm(String aPm) {
		boolean result = false;
		
		try {
			result = runCmd("pm enable " + aPm);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean runCmd(String cmd) {
		
		boolean result = false;
		
		try {
			Process p = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			
			os.writeBytes(cmd + "\n");
			// Ending the shell is what lets waitFor return; without it the call would block.
			os.writeBytes("exit\n");
			os.flush();
			
			// Blocks the calling thread. Any non-zero status leaves the result false.
			int ret = p.waitFor();
			
			if (ret == 0) {
				if (os != null) p.destroy();
				
				result = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static boolean rootCommand(String command) throws Exception {
		boolean flag = false;
		Process process = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		os.writeBytes(command + "\n");
		os.writeBytes("exit\n");
		os.flush();
		int ret = process.waitFor();
		if (ret == 0) {
			flag = true;
			os.close();
			process.destroy();
		}
		return flag;
	}

}
