/*
 * Test stand-in for the "fl sdk" socket push server (com.fl.sdk.push.PushExecutor connects to it when the system
 * properties fl.push.host / fl.push.port point at it). It speaks the app's protocol: CRLF-ended lines; the app
 * sends its user info as zlib-deflated JSON and then "uid|productId" heartbeats, each answered with "1";
 * push(json) sends a deflated JSON line such as {"text":"...","pushmsg":{"t":"...","a":"..."}} to every app connected.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PushSocketStub {
	private final ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	/** The user-info JSON lines the app sent, in order. */
	public final List<String> userInfos = new CopyOnWriteArrayList<>();
	/** The heartbeat lines ("uid|productId") the app sent. */
	public final List<String> heartbeats = new CopyOnWriteArrayList<>();

	private PushSocketStub(ServerSocket server) {
		this.server = server;
	}

	public static PushSocketStub start() throws IOException {
		PushSocketStub stub = new PushSocketStub(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		Thread t = new Thread(stub::accept, "PushSocketStub");
		t.setDaemon(true);
		t.start();
		return stub;
	}

	public int port() {
		return server.getLocalPort();
	}

	private void accept() {
		try {
			while (true) {
				Socket client = server.accept();
				clients.add(client);
				Thread t = new Thread(() -> read(client), "PushSocketStub-client");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException closed) {
		}
	}

	private void read(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b, prev = -1; (b = in.read()) != -1; prev = b) {
				if (prev == '\r' && b == '\n') {
					byte[] data = line.toByteArray();
					line.reset();
					received(client, Arrays.copyOf(data, data.length - 1));
				} else {
					line.write(b);
				}
			}
		} catch (IOException closed) {
		}
		clients.remove(client);
	}

	private void received(Socket client, byte[] data) throws IOException {
		try {
			userInfos.add(new String(inflate(data), StandardCharsets.UTF_8));
		} catch (DataFormatException notDeflated) {
			heartbeats.add(new String(data, StandardCharsets.UTF_8));
			send(client, "1".getBytes(StandardCharsets.US_ASCII));
		}
	}

	private static byte[] inflate(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new DataFormatException("not a whole deflate stream");
			}
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	/** Deflated so that the app's CRLF framing can find the line's end (no CRLF inside, no CR last). */
	private static byte[] deflate(byte[] data) {
		for (int level = Deflater.BEST_COMPRESSION;; level--) {
			Deflater deflater = new Deflater(level);
			deflater.setInput(data);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (!deflater.finished()) {
				out.write(buf, 0, deflater.deflate(buf));
			}
			deflater.end();
			String s = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
			if (level == Deflater.NO_COMPRESSION || !s.contains("\r\n") && !s.endsWith("\r")) {
				return out.toByteArray();
			}
		}
	}

	private static void send(Socket client, byte[] line) throws IOException {
		synchronized (client) {
			OutputStream out = client.getOutputStream();
			out.write(line);
			out.write(new byte[] { '\r', '\n' });
			out.flush();
		}
	}

	/** Sends the message to every connected app, waiting up to 10 s for one to connect. */
	public void push(String json) throws IOException, InterruptedException {
		for (int i = 0; i < 100 && clients.isEmpty(); i++) {
			Thread.sleep(100);
		}
		if (clients.isEmpty()) {
			throw new IOException("no app connected");
		}
		byte[] line = deflate(json.getBytes(StandardCharsets.UTF_8));
		for (Socket client : clients) {
			send(client, line);
		}
	}

	/** Closes every app's connection (an orderly close: the app reads end of stream); the server keeps listening. */
	public void dropClients() throws IOException {
		for (Socket client : clients) {
			client.close();
		}
	}

	public void stop() throws IOException {
		server.close();
		for (Socket client : clients) {
			client.close();
		}
	}
}
