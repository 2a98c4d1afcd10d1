/*
 * Runs the MigratePortal command-line entry against a loopback publishing server and checks what
 * it prints. Each test gets a new server on a port the system picks, and the server is stopped
 * afterwards. A run with every option must print "Result: 1". A run without the password must
 * print the missing-parameter message and no result line.
 */
package com.ibm.btools.collaboration.migration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import publisher.PublishingServer;

public class MigratePortalTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system pick a free port, which the test reads back through getAddress
		// so that runs never clash.
		server = PublishingServer.start(0, "user", "secret", "space1");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			MigratePortal.main(args);
		} finally {
			// Restoring System.out in finally keeps later output from being swallowed if main
			// throws.
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	public void migratesWithEveryOptionAndStopsOnAMissingOne() {
		String port = String.valueOf(server.getAddress().getPort());
		assertTrue(run("-userName", "user", "-userPassword", "secret", "-serverName", "localhost",
				"-serverPort", port, "-https", "false", "-spaceID", "space1").contains("Result: 1"));

		String missing = run("-userName", "user", "-serverName", "localhost", "-serverPort", port);
		assertTrue(missing.contains("Missing param for user password"));
		assertFalse(missing.contains("Result"));
	}
}
