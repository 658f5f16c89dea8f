package com.cymevel.kit.md5;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** The MD5 of the bytes as 32 lower-case hex digits. */
	public static String toMd5(byte[] aData) {
		MessageDigest digest = newDigest();
		return toHex(digest.digest(aData));
	}

	/** The MD5 of a file's content, or null when it can't be read. */
	public static String getFileMd5(String aPath) {
		MessageDigest digest = newDigest();
		try {
			InputStream in = new FileInputStream(aPath);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return toHex(digest.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] aDigest) {
		return String.format("%032x", new BigInteger(1, aDigest));
	}
}
