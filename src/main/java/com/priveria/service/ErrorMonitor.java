/*
 * Watches the log for error lines from one process id and uploads them as error reports, as a
 * started service. The pid arrives in the start intent, and the first start launches a background
 * thread. Every second that thread dumps the log, keeps the error-priority lines whose pid
 * matches, sends them to a remote endpoint through reportError, and clears the log. The static pid
 * is shared by onStart, the polling thread and onDestroy, where -2 means no monitor has started.
 * The volatile isStop flag ends the loop, and onDestroy sets it and then waits 1.2 s so the loop
 * can see it.
 */
package com.priveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.renvatec.engine.protocol.errorReport.ErrorReport;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 错误信息处理类
 */
public class ErrorMonitor extends Service implements NetDataCallBack{
	
	/**
	 * Lines containing this tag are skipped, so the monitor's own log output is never reported
	 * back.
	 */
	public static final String TAG = "ERRORMONITOR";
	
	/**
	 * Extra key under which the start intent carries the process id to watch.
	 */
	public static final String STR_PID = "pid";
	
	/**
	 * getPid returns -1 for lines it cannot parse, so the idle value -2 never matches a log line.
	 */
	public static int pid = -2;
	
	/**
	 * Volatile so the polling thread sees the write made by onDestroy on another thread.
	 */
	private volatile boolean isStop;
	
	private Thread mTask = new Thread(){
        public void run() {
            
            // Gives this worker thread a Looper, which is quit once the loop ends.
            Looper.prepare();
            ArrayList<String> commandLine1 = new ArrayList<String>();
            commandLine1.add("logcat");
            // With -d the log is dumped and the command exits, so readLine eventually returns null
            // and the inner loop ends.
            commandLine1.add("-d");
            commandLine1.add("-v"); 
            // Brief format puts the pid in parentheses, for example "E/Tag( 1234): text", which is
            // what getPid parses.
            commandLine1.add("brief"); 
            
            ArrayList<String> commandLine2 = new ArrayList<String>();
            commandLine2.add("logcat");
            // With -c the log buffer is cleared, so the next poll sees only newer lines.
            commandLine2.add("-c");
            
            StringBuffer _reportBuffer = new StringBuffer();
            while(!isStop){
                try{
                    sleep(1000);
                    try{
                        Process _process = Runtime.getRuntime().exec(
                                commandLine1.toArray(new String[commandLine1
                                        .size()]));
                        InputStreamReader _sreader = new InputStreamReader(_process.getInputStream());
                        BufferedReader reader = new BufferedReader(_sreader, 1024);
                        String line = reader.readLine();
                        // Reset before each poll so a report never repeats lines already sent.
                        _reportBuffer.setLength(0);
                        while(line != null) {          
                            // Keep a line only if its pid matches, it lacks the monitor's tag, and
                            // its priority letter is E; for example "E/Foo( 1234): x" passes when
                            // pid is 1234.
                            if (pid == getPid(line) && line.indexOf(TAG) == -1 && line.trim().startsWith("E")) {
                                line = line + "\r\n";
                                _reportBuffer.append(line);
                            }
                            line = reader.readLine();
                        }
                        
                        String _reportStr = _reportBuffer.toString();
                        // An empty buffer means no matching errors, so nothing is sent.
                        if (_reportStr.length() > 0) {
                        	reportError(_reportStr);
                        }
                        // The clear runs only after the dump has been read, so it does not wipe
                        // lines before they are scanned.
                        Process _clear = Runtime.getRuntime().exec(
                                commandLine2.toArray(new String[commandLine2
                                        .size()]));
                        _clear.waitFor();
                        _clear.destroy();
                        _process.destroy();
                        reader.close();
                        _sreader.close();
                    }catch(IOException e){
                 	}
                }catch(InterruptedException e){
                }
            }
            
            Looper.myLooper().quit();
            Thread.currentThread().interrupt();
        };
    };

	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onDestroy(){
		isStop = true;
		pid = -2;
		try {
			Thread.sleep(1200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ignores starts that have no extras. Only the first start, while pid is still -2, launches
	 * the thread, and later starts just swap the pid that the running thread filters on.
	 */
	public void onStart(Intent intent, int startid){
		setForeground(true);
        if (intent != null && intent.getExtras() != null) {
            int _newPid = intent.getExtras().getInt(STR_PID);
            isStop = false;
            try {
                if (pid == -2) {
                    pid = _newPid;
                    mTask.start();
                }
                pid = _newPid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * Parses the text between the first '(' and the first ')' as the pid; "E/X( 1234): y" gives
	 * 1234, while missing or reversed parentheses or a non-numeric value give -1.
	 */
	public static int getPid(String line) {
        int _pid = -1;
        int _left = line.indexOf('(');
        int _right = line.indexOf(')');
        if (_left == -1 || _right == -1 || _right <= _left) {
            return _pid;
        }
        try {
            _pid = Integer.parseInt(line.substring(_left+1, _right).trim());
        } catch (Exception e) {
        }
        return _pid;
    }

	public void onError(ResponseErrorInfo aErrorInfo) {
		
	}

	public void onProtocolError(ResponseData aData) {
		
	}

	public void onResult(ResponseData aData) {
		
	}
	
	/**
	 * Builds a fresh engine per report with no response object, so the server's reply is not
	 * parsed, and the callbacks on this service are empty.
	 */
	private void reportError(String aErrorReport){
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        ErrorReport _errorReport = new ErrorReport(mDataCollection);
        _errorReport.setmErrorInfo(aErrorReport);
        _errorReport.setmUrl("http://log.vendor.example:8297/logApp/AdvLogServlet");
        mDataEngine.setmRequest(_errorReport);
        mDataEngine.setmResponse(null);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
	
}
