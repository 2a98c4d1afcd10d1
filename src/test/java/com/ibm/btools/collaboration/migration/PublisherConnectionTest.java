/*
 * Checks that PublisherConnection.migrate turns each server outcome into its PublishState value.
 * The outcomes are a known, unknown or absent space, wrong credentials, an unreachable port, a bad
 * port string and an HTTPS certificate naming another host.
 */
package com.ibm.btools.collaboration.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import publisher.PublishingServer;

public class PublisherConnectionTest {

	@Test
	public void mapsTheServersAnswer() throws Exception {
		HttpServer server = PublishingServer.start(0, "user", "secret", "space1", "space2");
		String port = String.valueOf(server.getAddress().getPort());
		try {
			assertEquals(PublishState.success, PublisherConnection.migrate("user", "secret", "localhost", port, false, "space2"));
			// A null space ID is expected to succeed too, so the call must work without naming a
			// space.
			assertEquals(PublishState.success, PublisherConnection.migrate("user", "secret", "localhost", port, false, null));
			assertEquals(PublishState.nospace, PublisherConnection.migrate("user", "secret", "localhost", port, false, "unknown"));
			assertEquals(PublishState.unautherizedUser, PublisherConnection.migrate("user", "wrong", "localhost", port, false, null));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void mapsFailuresToReachTheServer() throws Exception {
		// Binding port 0 and closing the socket straight away gives a port that nothing is
		// listening on, so the connection is refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		assertEquals(PublishState.connectionFail, PublisherConnection.migrate("user", "secret", "localhost", String.valueOf(closedPort), false, null));
		// 99999 is above the TCP maximum of 65535.
		assertEquals(PublishState.portOutOfRange, PublisherConnection.migrate("user", "secret", "localhost", "99999", false, null));
		// A port that is not a number is expected to be reported as a malformed URL.
		assertEquals(PublishState.malFormedURL, PublisherConnection.migrate("user", "secret", "localhost", "abc", false, null));
	}

	@Test
	public void refusesACertificateForAnotherHostOverHttps() throws Exception {
		File keyStore = new File("target/publisher-test.p12");
		// keytool -genkeypair fails if the alias already exists in the store, so an earlier run's
		// file is removed first.
		keyStore.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "publisher",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", keyStore.getPath(), "-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// The same self-signed store serves as key store and trust store, so the client trusts the
		// server's certificate.
		System.setProperty("javax.net.ssl.keyStore", keyStore.getPath());
		System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		HttpServer server = PublishingServer.start(0, "user", "secret", "space1");
		// Only the key store property is cleared after start, so servers started later in this JVM
		// serve plain HTTP. The trust store settings stay in force.
		System.clearProperty("javax.net.ssl.keyStore");
		String port = String.valueOf(server.getAddress().getPort());
		try {
			assertEquals(PublishState.success, PublisherConnection.migrate("user", "secret", "localhost", port, true, null));
			// The certificate is issued for CN=localhost, so host name checking rejects the
			// connection when the address used is 127.0.0.1.
			assertNotEquals(PublishState.success, PublisherConnection.migrate("user", "secret", "127.0.0.1", port, true, null));
		} finally {
			server.stop(0);
		}
	}
}
