/*
 * Keeps an append-only text log of registration errors on external storage, capped near 5 KB with
 * one backup file. rotateLogFile must run first to set the shared static logFile. writeErrorLog
 * then appends one tab-separated line per call and rotates again once the file reaches the cap.
 * resetLogFile clears that handle, so writes are skipped until rotation runs again.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RegInfoLogger {
	/**
	 * Size limit in bytes (5120); a log file at or above this size is moved to the backup name.
	 */
	private static final int LOG_LENGTH= 5*1024;
	private static final SimpleDateFormat timeFormatEx = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd_HH-mm-ss");
	private static File logFile=null;
	private static String slash= File.separator;
	private static String logDir=slash+"HPNS/RegInfo/";
	
	/**
	 * Returns the exception's toString followed by one stack frame per line, or null for a null
	 * exception.
	 */
	private static String formatException(Exception e) {
		if (e == null)
			return null;
		String result= e.toString();
		StackTraceElement[] stackArray = e.getStackTrace();
		for (int i = 0; stackArray!=null && i < stackArray.length; i++) {
			result += "\n" + stackArray[i].toString();
		}
		return result;
	}

	/**
	 * 创建日志文件；当日志文件大于等于LOG_LENGTH时，重命名备份至bak
	 */

	public static void rotateLogFile() {
		// Without mounted storage, logFile keeps its previous value, so writes go to any earlier
		// file or are skipped if there is none.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			return;
		try {
			String logFilePath=	HpnsUtils.getMountedExternalStoragePath()+logDir+"hesineRegInfo.txt";
			String old_logFilePath=	HpnsUtils.getMountedExternalStoragePath()+logDir+"hesineRegInfoBak.txt";
			logFile=new File(logFilePath);
			if (!logFile.getParentFile().exists()) {
				logFile.getParentFile().mkdirs();
			}
			if (!logFile.exists()) {
				logFile.createNewFile();
			} else {
				if (logFile.length() >= LOG_LENGTH) {
					File oldLogFile = new File(old_logFilePath);
					if (oldLogFile.exists()){
						// Deleting first frees the backup name for renameTo, so only one older
						// generation is kept.
						oldLogFile.delete();
					}
					logFile.renameTo(oldLogFile);
					logFile=null;
					logFile=new File(logFilePath);
					logFile.createNewFile();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public static void writeErrorLog(String tag,int appId,String regId,int errorCode) {
		
		// Skips writing when rotation never ran, storage was missing, or the file was removed.
		if (logFile!=null&&logFile.exists()) {
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(logFile, true), "UTF-8"), 8000);
				StringBuffer buff = new StringBuffer();
				buff.append(timeFormat.format(new Date()));
				buff.append("\t");
				buff.append(tag);
				buff.append("\t appId:");
				buff.append(appId);
				buff.append("\t regId:");
				buff.append(regId);
				buff.append("\t error code:");
				buff.append(errorCode);
				buff.append("\r\n");
				writer.write(buff.toString());
			} catch (Exception e) {
				Log.e("Global", "log output exception,maybe the log file is not exists,"+ formatException(e));
			} finally {
				try {
					if(writer!=null)
					writer.close();
					// Checked after close so the flushed size is measured; for example, a file
					// that reaches 5200 bytes is rotated right away.
					if (logFile != null && logFile.length() >= LOG_LENGTH)
						rotateLogFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			HpnsLog.log("TAG", "the file save regId not exist");
		}
			
	}
	
	public static void resetLogFile() {
		logFile = null;
	}
}
