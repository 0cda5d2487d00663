package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mail endpoint of the vehicle stock page's contact form: a form post of app,
 * email (the dealer), key, subject and message. It takes the message when key is the upper-case
 * hex MD5 of email and the app's key_salt and email is an address, keeps it, and answers
 * "success"; else "failed".
 */
final class MailHandler implements HttpHandler {
	/**
	 * The app's key_salt string (src/main/res/values/hexon.xml).
	 */
	private static final String SALT = "voorraad-demo";

	final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
			}
		}
		String email = form.getOrDefault("email", "");
		boolean sent = "POST".equals(exchange.getRequestMethod()) && email.contains("@")
				&& key(email).equals(form.get("key"));
		if (sent) {
			synchronized (messages) {
				messages.add(form);
			}
		}
		byte[] answer = (sent ? "success" : "failed").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static String key(final String email) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			String hex = new BigInteger(1, md.digest((email + SALT).getBytes(StandardCharsets.ISO_8859_1))).toString(16);
			return ("0".repeat(32 - hex.length()) + hex).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
