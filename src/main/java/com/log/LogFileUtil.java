/*
 * Keeps a local, append-only text log of action records and returns the whole log as bytes for
 * upload. Each record is one line: the current time, the record text and a fixed suffix built once
 * in the constructor from the user uuid, a version string and client ids. Lines end in CRLF and
 * are encoded as UTF-8. Every read or write first resolves the log file again through
 * FileUtil.createNewFile. deleteFile removes whichever file the last such call produced.
 */
package com.log;

import android.content.Context;

import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;
import com.priveria.util.LocalFileUtil;
import com.priveria.util.user.UserData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LogFileUtil {
    private static final String logFileName = "FL_WB_LOG";
    private Context mContext;
    private DataCollection mDataCollection;
    private File mLogFile = null;
    /**
     * Suffix shared by every record; it is computed once in the constructor, so later changes to
     * the uuid or client info need a new instance.
     */
    private String versionInfo;

    public LogFileUtil(Context context) {
        this.mContext = context;
        this.mLogFile = FileUtil.createNewFile(LocalFileUtil.LOG_FILE_PATH, logFileName);
        this.mDataCollection = new DataCollection(this.mContext);
        this.versionInfo = getActionLogModule();
    }

    /**
     * Joins five fields with " - ", and an empty uuid becomes "0", giving for example "0 - 2.2.6 -
     * subCoop - platform - product".
     */
    private String getActionLogModule() {
        StringBuffer aTmp = new StringBuffer();
        String aTmpStr = UserData.getUuid(this.mContext);
        if (aTmpStr.length() == 0) {
            aTmpStr = "0";
        }
        aTmp.append(aTmpStr);
        aTmp.append(" - ");
        aTmp.append("2.2.6");
        aTmp.append(" - ");
        aTmp.append(this.mDataCollection.getClientInfo().getSubCoopID());
        aTmp.append(" - ");
        aTmp.append(this.mDataCollection.getClientInfo().getPlatformID());
        aTmp.append(" - ");
        aTmp.append(this.mDataCollection.getClientInfo().getProductId());
        return aTmp.toString();
    }

    public boolean updateLog(String record) {
        this.mLogFile = FileUtil.createNewFile(LocalFileUtil.LOG_FILE_PATH, logFileName);
        try {
            String re = new String();
            re = new StringBuilder(String.valueOf(re)).append(DateTimeUtil.getCurrentTime()).toString();
            re = new StringBuilder(String.valueOf(re)).append(" - ").append(record).append(" - ").toString();
            RandomAccessFile raf = new RandomAccessFile(this.mLogFile, "rw");
            // Seeking to the current length turns each write into an append instead of overwriting
            // earlier records.
            raf.seek(this.mLogFile.length());
            // Example: record "7" adds the line "<time> - 7 - <versionInfo>\r\n".
            raf.write(new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(re)).append(this.versionInfo).toString())).append("\r\n").toString().getBytes("utf-8"));
            raf.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            return true;
        }
    }

    public byte[] getUploadLog() {
        this.mLogFile = FileUtil.createNewFile(LocalFileUtil.LOG_FILE_PATH, logFileName);
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(this.mLogFile));
            // The whole file is read into one array sized from its current length.
            byte[] _res = new byte[((int) this.mLogFile.length())];
            in.read(_res, 0, _res.length);
            in.close();
            return _res;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the file resolved by the most recent constructor, updateLog or getUploadLog call and
     * returns false if deletion fails.
     */
    public boolean deleteFile() {
        return this.mLogFile.delete();
    }
}
