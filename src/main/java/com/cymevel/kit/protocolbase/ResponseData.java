package com.cymevel.kit.protocolbase;

import com.cymevel.kit.file.FileUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * One reply from the server. NetDataEngine hands the raw body to {@link #decode(byte[])}, then the
 * plain data to {@link #parse(byte[])}, and gives this same object back to the caller.
 */
public abstract class ResponseData {

	/** 0 means success; -1 until a reply has set it. */
	public int code = -1;
	public String tips;

	/** Set by loadCache: where storeCache keeps the raw reply for this run. */
	private File mCacheFile;

	/** Raw wire body to plain data; null when it can't be decoded. */
	public abstract byte[] decode(byte[] aSecretData);

	public abstract void parse(byte[] aData);

	protected JSONObject initJsonObject(byte[] aData) {
		try {
			return new JSONObject(new String(aData, "UTF-8").trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** Keeps the raw reply in the file chosen by an earlier loadCache; does nothing otherwise. */
	public void storeCache(byte[] aSecretData) {
		if (mCacheFile != null && aSecretData != null) {
			FileUtil.createNewFile(mCacheFile.getParent(), mCacheFile.getName(), aSecretData);
		}
	}

	/**
	 * Chooses dir/name as this reply's cache file and, if a good reply is stored there, reads it as
	 * if it came from the server.
	 */
	public boolean loadCache(String aDir, String aName) throws UnsupportedEncodingException {
		File file = new File(aDir, aName);
		byte[] data = FileUtil.getFileContent(file.getPath());
		boolean loaded = data != null && data.length > 0 && read(data) && code == 0;
		mCacheFile = file;
		return loaded;
	}

	/** decode + parse; false when the body is no readable reply. */
	boolean read(byte[] aSecretData) {
		byte[] data = decode(aSecretData);
		if (data == null || initJsonObject(data) == null) {
			return false;
		}
		parse(data);
		return true;
	}
}
