package com.cymevel.kit.protocolbase;

/** Why a request got no reply. */
public class ResponseErrorInfo {

	/** A text for the user. */
	public String mErrorTips;
}
