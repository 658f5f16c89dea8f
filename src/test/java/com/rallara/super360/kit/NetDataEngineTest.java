package com.rallara.super360.kit;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.rallara.super360.AppTest;
import com.rallara.super360.Screens;
import com.renvatec.engine.protocol.versionUpdate.VersionUpdateRequest;
import com.renvatec.engine.protocol.versionUpdate.VersionUpdateResponse;
import com.renvatec.engine.util.DataCollection;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A reply that is no readable reply, and a refused connection, through NetDataEngine as BootNetHelper.checkUpdate sends it. */
public class NetDataEngineTest extends AppTest implements NetDataCallBack {

	/**
	 * Set by the callbacks and polled by waitFor from the test thread.
	 */
	private volatile Object outcome;

	public void onResult(ResponseData aData) {
		outcome = aData;
	}

	public void onError(ResponseErrorInfo aErrorInfo) {
		outcome = aErrorInfo;
	}

	public void onProtocolError(ResponseData aData) {
		// Wrapped in an array so a protocol error is told apart from onResult, which also receives
		// a ResponseData.
		outcome = new Object[] { aData };
	}

	private VersionUpdateResponse checkUpdate() throws Exception {
		DataCollection data = new DataCollection(RuntimeEnvironment.getApplication());
		NetDataEngine engine = new NetDataEngine(this, RuntimeEnvironment.getApplication());
		VersionUpdateRequest request = new VersionUpdateRequest(data);
		request.setmUrl("http://app.sample-host.example:8297/app4/service/dispatch");
		engine.setmRequest(request);
		VersionUpdateResponse response = new VersionUpdateResponse(data);
		engine.setmResponse(response);
		// Cleared before each call, so waitFor waits for this call's outcome and not the previous
		// one.
		outcome = null;
		engine.connection();
		Screens.waitFor(() -> outcome != null);
		return response;
	}

	@Test
	public void undecodableReplyIsAProtocolErrorAndRefusalAnError() throws Exception {
		HttpServer bare = unreadableServer();
		VersionUpdateResponse response = checkUpdate();
		bare.stop(0);
		assertTrue(outcome instanceof Object[]);
		assertSame(response, ((Object[]) outcome)[0]);

		// Binding port 0 on loopback and closing it yields a port nothing listens on. Pointing
		// http.proxyPort at it makes the connection refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		checkUpdate();
		// A refusal must reach onError with a non-empty tip.
		assertTrue(((ResponseErrorInfo) outcome).mErrorTips.length() > 0);
	}
}
