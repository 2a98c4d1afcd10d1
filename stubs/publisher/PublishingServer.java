/*
 * Stand-in for the publishing server's PublisherServlet, which can't be had here.
 * It serves only the path the tool posts to, checks the Basic user and password,
 * and answers a portal migration request from the spaces it was started with.
 * HTTPS is served instead of HTTP when javax.net.ssl.keyStore is set.
 */
package publisher;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PublishingServer {

	static final String MIGRATION_MESSAGE = "MIGRATE_TO_SPACE_FOR_PORTAL";
	static final String SPACE_PARAM = "##spaceUUID=";

	public static HttpServer start(int port, String user, String password, String... spaces) throws Exception {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		HttpServer server;
		if (System.getProperty("javax.net.ssl.keyStore") != null) {
			HttpsServer httpsServer = HttpsServer.create(address, 0);
			httpsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server = httpsServer;
		} else {
			server = HttpServer.create(address, 0);
		}
		String authorization = "Basic " + Base64.getEncoder().encodeToString(
				(user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server.createContext("/WBPublishingDRAFT/PublisherServlet", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				answer(exchange, 401, "Unauthorized");
			} else if (body.startsWith(MIGRATION_MESSAGE)) {
				String space = body.contains(SPACE_PARAM) ? body.substring(body.indexOf(SPACE_PARAM) + SPACE_PARAM.length())
						: spaces.length > 0 ? spaces[0] : null;
				if (Arrays.asList(spaces).contains(space)) {
					System.out.println("Migrated portal content into space " + space);
					answer(exchange, 200, "SUCCEDED");
				} else {
					answer(exchange, 200, "No space " + space + " on the server");
				}
			} else {
				answer(exchange, 200, "Unknown request");
			}
		});
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** port user password [space...] */
	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], Arrays.copyOfRange(args, 3, args.length));
		System.out.println("Publishing stand-in listening on port " + server.getAddress().getPort());
	}
}
