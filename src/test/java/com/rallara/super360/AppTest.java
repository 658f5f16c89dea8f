package com.rallara.super360;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;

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

	private final Locale locale = Locale.getDefault();

	@Before
	public void startServer() {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A test may set a comma-decimal locale, as a phone may have. */
	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** A server on loopback that answers every request with a page the app can't decode; the app's HTTP goes to it. */
	protected static HttpServer unreadableServer() throws IOException {
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", ex -> {
			byte[] page = "<html>busy</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		bare.start();
		System.setProperty("http.proxyPort", String.valueOf(bare.getAddress().getPort()));
		return bare;
	}
}
