package com.cymevel.kit.protocolbase;

/** Results of NetDataEngine.connection(); called on the engine's worker thread. */
public interface NetDataCallBack {

	/** A reply was read, whatever its code. */
	void onResult(ResponseData aData);

	/** The server could not be reached. */
	void onError(ResponseErrorInfo aErrorInfo);

	/** The server answered with something that is no reply. */
	void onProtocolError(ResponseData aData);
}
