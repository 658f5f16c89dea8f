package com.cymevel.kit.protocolbase;

/**
 * One request to the server: NetDataEngine posts {@link #encode()} to {@link #getServerUrl()}.
 */
public abstract class RequestData {

	/** The command the server dispatches on. */
	public String mAction;
	public String mUrl;

	public void setmUrl(String aUrl) {
		mUrl = aUrl;
	}

	public String getServerUrl() {
		return mUrl;
	}

	/** The body as sent on the wire. */
	public byte[] encode() {
		return getDataBytes();
	}

	/** The plain body, before any encoding. */
	public abstract byte[] getDataBytes();
}
