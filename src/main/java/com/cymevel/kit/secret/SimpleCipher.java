package com.cymevel.kit.secret;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The wire encoding of the protocol: a 4-byte head "SC01", then the deflated data with each byte xor-ed by a
 * rolling key. Both sides, the app and the server, use this one class.
 */
public class SimpleCipher {

	private static final byte[] HEAD = { 'S', 'C', '0', '1' };
	private static final byte[] KEY = "super360".getBytes();

	public static byte[] ecryptAfterCompressData(byte[] aData) {
		Deflater deflater = new Deflater();
		deflater.setInput(aData);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(HEAD, 0, HEAD.length);
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		byte[] result = out.toByteArray();
		transform(result, HEAD.length);
		return result;
	}

	/** Strips the head; data without it is returned as it is. */
	public static byte[] cancelHead(byte[] aData) {
		for (int i = 0; i < HEAD.length; i++) {
			if (aData.length < HEAD.length || aData[i] != HEAD[i]) {
				return aData;
			}
		}
		byte[] body = new byte[aData.length - HEAD.length];
		System.arraycopy(aData, HEAD.length, body, 0, body.length);
		return body;
	}

	public static byte[] decompressAfterdecrypt(byte[] aData) throws DataFormatException {
		byte[] data = aData.clone();
		transform(data, 0);
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(buffer);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new DataFormatException("truncated data");
			}
			out.write(buffer, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	private static void transform(byte[] aData, int aFrom) {
		for (int i = aFrom; i < aData.length; i++) {
			aData[i] ^= KEY[(i - aFrom) % KEY.length];
		}
	}
}
