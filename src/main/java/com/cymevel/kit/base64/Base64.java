package com.cymevel.kit.base64;

public class Base64 {

	/** Decodes Base64 text; input that is not Base64 gives an empty array. */
	public static byte[] decodeBase64(byte[] aData) {
		try {
			// DEFAULT accepts line breaks in the input.
			return android.util.Base64.decode(aData, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
