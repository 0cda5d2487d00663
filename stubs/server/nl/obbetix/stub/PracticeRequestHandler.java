package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The questionnaire request service (POST cms/applications/client/email_vragenlijst.php): keeps
 * each practice's request, a form of practice, name, address, postalcode and description, and
 * answers that it was received; a request without a practice is refused.
 */
public final class PracticeRequestHandler implements HttpHandler {
	/**
	 * The requests kept, oldest first.
	 */
	public static final List<Map<String, String>> REQUESTS = new ArrayList<Map<String, String>>();

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		// the form is sent in ISO-8859-1, UrlEncodedFormEntity's default
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				form.put(URLDecoder.decode(field[0], "ISO-8859-1"), URLDecoder.decode(field[1], "ISO-8859-1"));
			}
		}
		boolean kept = "POST".equals(exchange.getRequestMethod()) && form.get("practice") != null;
		if (kept) {
			synchronized (REQUESTS) {
				REQUESTS.add(form);
			}
		}
		byte[] answer = (kept ? "OK" : "Geen aanvraag").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(kept ? 200 : 400, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
