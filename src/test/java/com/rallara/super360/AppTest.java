package com.rallara.super360;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stub.StubServer;

/** The frame of the app's tests: Robolectric with a paused main looper, and the stub server on loopback for each test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
