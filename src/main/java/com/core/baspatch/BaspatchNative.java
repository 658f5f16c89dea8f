package com.core.baspatch;

import android.content.Context;

import com.cymevel.downplug.TaskStatus;

import io.sigpipe.jbsdiff.Patch;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Merges a downloaded bsdiff patch with the installed apk into a new apk beside the patch.
 */
public class BaspatchNative {
	private static final String BASPATCH_SUFFIX = ".baspatch";

	private TaskStatus mTaskStatus;

	public BaspatchNative(TaskStatus aTaskStatus) {
		mTaskStatus = aTaskStatus;
	}

	public static boolean isBaspatchType(String aPath) {
		return aPath != null && aPath.toLowerCase().endsWith(BASPATCH_SUFFIX);
	}

	/* 合成后的apk路径：增量包同目录同名，后缀为.apk */
	public String getBaspatchFilePath(String aPatchPath) {
		// The path must end in the patch suffix, in any case; e.g. a/game.baspatch gives
		// a/game.apk.
		return aPatchPath.substring(0, aPatchPath.length() - BASPATCH_SUFFIX.length()) + ".apk";
	}

	/**
	 * @return true when the merge FAILED
	 */
	public boolean doBaspatchActionFromUI(Context aContext, String aOldApk, String aPatch) {
		// A true result means failure, as for every other error below.
		if (aOldApk == null || !isBaspatchType(aPatch)) {
			return true;
		}
		File _newApk = new File(getBaspatchFilePath(aPatch));
		try {
			// An existing file at the new apk's path is overwritten.
			FileOutputStream _out = new FileOutputStream(_newApk);
			try {
				Patch.patch(readFile(aOldApk), readFile(aPatch), _out);
			} finally {
				_out.close();
			}
			// The task's size becomes that of the merged apk, not of the patch.
			mTaskStatus.setFileSize(_newApk.length());
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written apk is removed after any failure.
			_newApk.delete();
			return true;
		}
	}

	private static byte[] readFile(String aPath) throws IOException {
		File _file = new File(aPath);
		// The whole file is held in memory.
		byte[] _data = new byte[(int) _file.length()];
		DataInputStream _in = new DataInputStream(new FileInputStream(_file));
		try {
			_in.readFully(_data);
		} finally {
			_in.close();
		}
		return _data;
	}
}
