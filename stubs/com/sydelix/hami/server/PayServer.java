/*
 * Stand-in for the game's pay server, which HamiPaytask notifies after a Hami purchase.
 * Tests start it on 127.0.0.1:9005 (stubs/hosts maps pay.example there). POST /pay/haminotify.do takes
 * the form fields data and sign: data is URL-decoded once more and Base64-decoded, and the answer is
 * {"code":"0"} when sign is the SHA-1 of that text, else {"code":"1"}.
 */
package com.sydelix.hami.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PayServer {
	public static final int PORT = 9005;
	public static final String NOTIFY_PATH = "/pay/haminotify.do";

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext(NOTIFY_PATH, PayServer::handleNotify);
		server.start();
		return server;
	}

	private static void handleNotify(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] field = pair.split("=", 2);
			form.put(URLDecoder.decode(field[0], UTF_8), field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
		}
		String code = "1";
		try {
			byte[] text = Base64.getDecoder().decode(URLDecoder.decode(form.getOrDefault("data", ""), UTF_8));
			String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(text)));
			if (sha1.equals(form.get("sign"))) {
				code = "0";
			}
		} catch (IllegalArgumentException | NoSuchAlgorithmException e) {
			// not Base64: the notification is refused
		}
		byte[] answer = ("{\"code\":\"" + code + "\"}").getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(answer);
		}
	}
}
