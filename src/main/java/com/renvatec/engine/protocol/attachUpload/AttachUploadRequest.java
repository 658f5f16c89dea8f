/*
 * Builds an upload request for action "attach/upload" whose command object carries only the file
 * suffix, ".jpg" by default. When mAttach is set, getDataBytes packs the base class bytes and the
 * attachment into one length-prefixed frame; otherwise the base bytes go out unchanged. intToBytes
 * writes the little-endian lengths and bytesToInt reads them back.
 */
package com.renvatec.engine.protocol.attachUpload;

import com.renvatec.engine.base.WjbdRequestBase;
import com.renvatec.engine.util.DataCollection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (文件上传)文件上传请求包格式的定义
 * 
 */

public class AttachUploadRequest extends WjbdRequestBase {
	public byte[] mAttach;
	public String suffix = ".jpg";

	public AttachUploadRequest(DataCollection data) {
		super(data);
		mAction = "attach/upload";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("suffix", suffix);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}

	@Override
	public byte[] getDataBytes() {
		byte[] jsonbyte = super.getDataBytes();
		if (mAttach != null) {
			byte[] dataBytes = null;

			// 格式: [JSON长度][JSON数据][附件长度][附件数据], 长度为小端序4字节
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				try {
					// Example: a 300-byte JSON part gets the prefix 2C 01 00 00, then its 300
					// bytes, then the attachment's own 4-byte length and its bytes.
					bos.write(intToBytes(jsonbyte.length));
					bos.write(jsonbyte);
					bos.write(intToBytes(mAttach.length));
					bos.write(mAttach);
					dataBytes = bos.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Stays null if a write failed, so the caller gets null rather than a truncated frame.
			return dataBytes;
		} else {
			return jsonbyte;
		}
	}

	public byte[] intToBytes(int value) {
		byte[] src = new byte[4];
		src[0] = (byte) (value & 0xFF);
		src[1] = (byte) ((value & 0xFF00) >> 8);
		src[2] = (byte) ((value & 0xFF0000) >> 16);
		src[3] = (byte) ((value & 0xFF000000) >> 24);

		return src;
	}

	public int bytesToInt(byte[] bytes) {
		// Masking each shifted byte to its own lane undoes sign extension, e.g. byte 0x80 (-128)
		// contributes 128 rather than -128.
		int addr = bytes[0] & 0xFF;
		addr |= ((bytes[1] << 8) & 0xFF00);
		addr |= ((bytes[2] << 16) & 0xFF0000);
		addr |= ((bytes[3] << 24) & 0xFF000000);
		return addr;
	}
}
