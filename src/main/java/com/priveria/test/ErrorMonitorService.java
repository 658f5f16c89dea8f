/*
 * A started service that copies this process's error-level logcat lines into a file. onStart fixes
 * the pid to watch, names the log file after the current time and starts one worker thread. The
 * worker checks every 5 s until needRecord opens an output stream under the save path's data/Debug
 * folder. It then loops once a second: dump the logcat buffer, write matching lines to mOutStream,
 * and clear the buffer. onDestroy sets isStop, which ends both loops; pid, isStop and mOutStream
 * are shared between the main thread and the worker.
 */
package com.priveria.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.cymevel.kit.format.DateTimeUtil;
import com.priveria.util.GLogUtils;
import com.cymevel.kit.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ErrorMonitorService extends Service
{
	
	public static final  String TAG = "ERRORMONITOR";
		
	/** pid传参列表中的参数*/
	public static final  String STR_PID = "pid";

    /**
     * -2 means not yet set; getPid returns -1 for lines it cannot parse, so an unset pid matches
     * no line. Because the field is static and is only assigned while it is -2, later starts in
     * the same process keep the first pid and ignore their extra.
     */
    public static int pid = -2;
    
    /**
     * Written before each error line that starts a new block, so separate errors are visually
     * divided in the file.
     */
    public static String mSplit = "-------------------------------------------------------------------\r\n";
    
    //日志文件名字
    private String mLogFile;
    
    //文件输出流
    public FileOutputStream mOutStream;
    
    /**
     * Set by onStart on a null intent and by onDestroy, and read by the worker at the top of each
     * loop.
     */
    private boolean isStop;
    
    /** 任务对象 */
    private Thread mTask = new Thread()
    {
        public void run()
        {
            // Retries every 5 s until the file opens or a stop is requested. If stopped first,
            // control falls through and the main loop below never runs.
            while (!needRecord() && !isStop)
            {
                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            
            // Gives the worker a Looper, which is quit at the end of run; this runs once, because
            // the thread can only be started once.
            Looper.prepare();
            
            //读取日志command
            List<String> _bufferCommand = new ArrayList<String>();
            // "logcat -d -v brief" dumps the current buffer and exits, producing lines in the
            // "E/Tag( pid): text" form that getPid parses.
            _bufferCommand.add("logcat");
            _bufferCommand.add("-d");
            _bufferCommand.add("-v");
            _bufferCommand.add("brief");
            
            //清空Command
            List<String> _removeCommand = new ArrayList<String>();
            // "logcat -c" empties the buffer after each dump, so the next dump holds only new
            // lines and earlier errors are not written again.
            _removeCommand.add("logcat");
            _removeCommand.add("-c");
            
            Process _process = null;
            BufferedReader reader = null;
            InputStreamReader _sreader = null;
            String dLine = null;
            
            try
            {
                while (!isStop)
                {
                    // This 1 s pause sets the polling interval; onDestroy's 1.2 s wait is longer
                    // than it.
                    Thread.sleep(1000);
                    
                    _process = Runtime.getRuntime().exec(_bufferCommand.toArray(new String[_bufferCommand.size()]));
                    
                    _sreader = new InputStreamReader(_process.getInputStream());
                    reader = new BufferedReader(_sreader, 1024);
                    
                    dLine = reader.readLine();
                    // The condition below keeps a line only if its pid equals the watched pid, it
                    // does not contain TAG (so this service's own log output is skipped), and its
                    // trimmed text starts with "E", the error priority in brief format.
                    while (dLine != null)
                    {
                        /** 解析文本获取pid */
                        if (pid == getPid(dLine) && (dLine.indexOf(TAG) == -1) && dLine.trim().startsWith("E"))
                        {
                            dLine = dLine + "\r\n";
                            // A line without the substring "at" gets the separator written before
                            // it, starting a new block. Lines that contain "at", such as stack
                            // frames, are appended to the current block.
                            if (dLine.indexOf("at") == -1)
                            {
                                mOutStream.write(mSplit.getBytes());
                            }
                            mOutStream.write(dLine.getBytes());
                        }
                        dLine = reader.readLine();
                    }
                    
                    // Flushed once per cycle, after all matching lines of this dump have been
                    // written.
                    mOutStream.flush();
                    
                    //清空日志缓冲
                    Process _clearProcess = Runtime.getRuntime().exec(_removeCommand.toArray(new String[_removeCommand.size()]));
                    // Waits until the clear has finished before starting the next dump, then
                    // closes all three of its streams and destroys it.
                    _clearProcess.waitFor();
                    _clearProcess.getInputStream().close();
                    _clearProcess.getOutputStream().close();
                    _clearProcess.getErrorStream().close();
                    _clearProcess.destroy();
                    
                    //一个循环结束销毁
                    _process.destroy();
                    // A new process and reader are created in every cycle, so both are released
                    // here after the dump process is destroyed.
                    reader.close();
                    _sreader.close();
                }

                GLogUtils.d(TAG, "error monitor service stop!");
                
            }
            catch (IOException e)
            {
                // An IOException or an interrupt ends the loop, and control still reaches the
                // Looper quit below.
                e.printStackTrace();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            
            Looper.myLooper().quit();
            Thread.currentThread().interrupt();
        }

    };
    
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
	    try
        {
            // Waits 1.2 s before setting the flag. The worker checks isStop only between cycles,
            // so a cycle already in progress still completes.
            Thread.sleep(1200);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
		isStop = true;
	}

	
	@Override
	public void onStart(Intent intent, int startid)
	{
	    setForeground(true);
	    
        if (pid == -2)
        {
            // With no intent there is no pid to read, so the service stops without starting the
            // worker.
            if (null == intent)
            {
                isStop = true;
                return;
            }
            else
            {
                // If the "pid" extra is absent, Bundle.getInt returns 0.
                pid = intent.getExtras().getInt(STR_PID);
            }
        }

        /** 日志文件名称 */
        mLogFile = DateTimeUtil.getCurrentTime();
        
        // mLogFile, set just above, is the file name needRecord uses in the worker, so it must be
        // assigned before the thread starts. Resetting the flag also clears a stop request left by
        // an earlier null-intent start.
        isStop = false;
        try
        {
            // A Thread can be started only once. Restarting a finished thread throws
            // IllegalThreadStateException, which the catch below absorbs.
            if (!mTask.isAlive())
                mTask.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	/**
	 * Returns the integer found between the first occurrences of the two delimiter characters, or
	 * -1. Example: "E/ErrorWorkActivity( 2563): at ..." gives the trimmed text "2563", so the
	 * result is 2563.
	 */
	public static int getPid(String content)
    {
        int _pid = -1;
        /** 
         * 格式如：
         * E/ErrorWorkActivity( 2563): at ErrorWorkActivity.sendEmailForErrorDebugInfo$.
         */
        int _left = content.indexOf(0x28);
        int _right = content.indexOf(0x29);

        // If either delimiter is missing or they appear in the wrong order, the result is -1. If
        // they are adjacent, the empty text makes parseInt throw, and the result also stays -1.
        if ((_left == -1) || (_right == -1) || (_right <= _left))
            return _pid;
        
        try
        {
            _pid = Integer.parseInt(content.substring(_left + 1, _right).trim());
        }
        catch (Exception e)
        {
        }
        
        return _pid;
    }
	
	/**
     * 如果需要记录，创建一个对应文件
     */
    public boolean needRecord()
    {
        // Returns true only when the save path is non-empty and the file opens. Each successful
        // call replaces mOutStream, but the worker stops calling once it gets true. Opening an
        // existing file of the same name truncates it.
        boolean _res = false;
        //先检查是否SD卡可读写
        
        if (!TextUtils.isEmpty(FileUtil.getSavePath()))
        {
            String _Dirpath = FileUtil.getSavePath() + File.separator + "data" + File.separator + "Debug";
            GLogUtils.i(TAG, _Dirpath);
            File _recordDir = new File(_Dirpath);
            
            if (!_recordDir.exists())
            {
                // Creates the full data/Debug chain if it is missing. If that fails, the
                // FileOutputStream below throws FileNotFoundException and the result stays false.
                _recordDir.mkdirs();
            }
            
            /** 创建新的记录文件 */
            File saveFile = new File(_recordDir, mLogFile);
            try
            {
                mOutStream = new FileOutputStream(saveFile);
                _res = true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        
        return _res;
    }
}
