/*
 * Sets up each test with standard output captured in memory and a fresh runtime, and afterwards
 * restores the output and stops any local server. Output is swapped before the runtime is built,
 * so everything printed by the runtime, the context and the mediation listener lands in the
 * buffer.
 */
package function;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import runtime.AirRuntime;

/**
 * Starts the extension in the example runtime before each test and reads the lines printed since:
 * the status events and what mediation receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RuntimeCase {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private HttpServer server;
	AirRuntime runtime;

	@Before
	public void start() {
		System.setOut(new PrintStream(printed, true));
		runtime = new AirRuntime();
	}

	@After
	public void stop() {
		System.setOut(stdout);
		if (server != null)
			server.stop(0);
	}

	/** The lines printed since the last look. */
	List<String> events() {
		// Reads and then clears the buffer; with nothing printed, the split still gives one empty
		// string, so the list is never empty.
		String lines = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		printed.reset();
		return Arrays.asList(lines.split("\n"));
	}

	/** Serves the status and body on this machine, in place of any earlier server, and returns the URL. */
	String serve(int status, byte[] body) throws IOException {
		if (server != null)
			server.stop(0);
		// Port 0 lets the system pick a free port, and every path under "/" answers with the same
		// status and body.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
}
