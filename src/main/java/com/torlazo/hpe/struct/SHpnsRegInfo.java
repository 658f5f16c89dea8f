package com.torlazo.hpe.struct;

import java.io.Serializable;

/**
 * What the engine hands to the service: a registration result (msgId 1 reg, 3 unreg, 4 regId changed)
 * or a message (payLoad) for an app id.
 */
public class SHpnsRegInfo implements Serializable {
	/**
	 * Fixed at 1. Changing it stops instances serialized under this value from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private final int msgId;
	private final int appId;
	private final int code;
	private final String regId;
	private final String payLoad;

	/**
	 * All fields are final and set only here. Nothing checks regId or payLoad for null.
	 */
	public SHpnsRegInfo(int msgId, int appId, int code, String regId, String payLoad) {
		this.msgId = msgId;
		this.appId = appId;
		this.code = code;
		this.regId = regId;
		this.payLoad = payLoad;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getAppId() {
		return appId;
	}

	public int getCode() {
		return code;
	}

	public String getRegId() {
		return regId;
	}

	public String getPayLoad() {
		return payLoad;
	}
}
