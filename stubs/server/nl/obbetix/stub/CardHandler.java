package nl.obbetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the loyalty card service on the app's api address (POST, JSON both ways):
 * {@code card/register} registers a card without a code and issues its code, or checks the card
 * of a code (unknown and blocked codes are refused with a message); {@code card/transactions}
 * records each use of a deal by a card, refusing a second use. The cards it knows at the start
 * are in card/kaarten.txt of the data folder, if it has one: code;first name;last name;phone;e-mail;
 * blocked (ja/nee).
 */
final class CardHandler implements HttpHandler {
	private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
	private static final Pattern PAIR = Pattern
			.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

	/** Cards by code: firstName, lastName, phone, email, blocked. */
	private final Map<String, Map<String, String>> cards = new LinkedHashMap<String, Map<String, String>>();
	/** Uses recorded, as card code and deal id. */
	private final Set<String> uses = new HashSet<String>();

	CardHandler(final File data) throws IOException {
		File list = new File(data, "card/kaarten.txt");
		for (String line : list.isFile() ? Files.readAllLines(list.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
			String[] field = line.split(";");
			if (field.length == 6) {
				Map<String, String> card = new LinkedHashMap<String, String>();
				card.put("firstName", field[1]);
				card.put("lastName", field[2]);
				card.put("phone", field[3]);
				card.put("email", field[4]);
				card.put("blocked", String.valueOf(field[5].equals("ja")));
				cards.put(field[0], card);
			}
		}
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		List<Map<String, String>> sent = objects(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath();
		String answer = null;
		synchronized (cards) {
			if (!"POST".equals(exchange.getRequestMethod())) {
				// only POST is served
			} else if (path.endsWith("/card/register") && sent.size() == 1) {
				answer = register(sent.get(0));
			} else if (path.endsWith("/card/transactions")) {
				StringBuilder list = new StringBuilder("[");
				for (Map<String, String> use : sent) {
					list.append(list.length() > 1 ? "," : "").append(use(use));
				}
				answer = list.append("]").toString();
			}
		}
		byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String register(final Map<String, String> sent) {
		String code = sent.getOrDefault("cardCode", "").trim();
		if (code.isEmpty()) {
			if (sent.getOrDefault("firstName", "").trim().isEmpty() || !sent.getOrDefault("email", "").contains("@")) {
				return "{\"valid\":false,\"message\":\"Voornaam en e-mailadres zijn nodig.\"}";
			}
			// one past the highest code held, so that no card is overwritten
			long highest = 10000000;
			for (String known : cards.keySet()) {
				highest = known.matches("\\d+") ? Math.max(highest, Long.parseLong(known)) : highest;
			}
			code = String.valueOf(highest + 1);
			Map<String, String> card = new LinkedHashMap<String, String>();
			for (String key : new String[] { "firstName", "lastName", "phone", "email" }) {
				card.put(key, sent.getOrDefault(key, ""));
			}
			card.put("blocked", "false");
			cards.put(code, card);
		}
		Map<String, String> card = cards.get(code);
		if (card == null) {
			return "{\"valid\":false,\"message\":" + quote("De kaart met code " + code + " is onbekend.") + "}";
		}
		StringBuilder json = new StringBuilder("{\"cardCode\":").append(quote(code));
		for (String key : new String[] { "firstName", "lastName", "phone", "email" }) {
			json.append(",\"").append(key).append("\":").append(quote(card.get(key)));
		}
		boolean blocked = Boolean.parseBoolean(card.get("blocked"));
		return json.append(",\"valid\":true,\"active\":").append(!blocked).append(",\"blocked\":").append(blocked)
				.append(",\"message\":").append(quote(blocked ? "Deze kaart is geblokkeerd." : "")).append("}").toString();
	}

	private String use(final Map<String, String> use) {
		String code = use.getOrDefault("cardCode", "");
		String deal = use.getOrDefault("dealId", "");
		Map<String, String> card = cards.get(code);
		String refusal = card == null ? "Deze kaart is onbekend."
				: Boolean.parseBoolean(card.get("blocked")) ? "Deze kaart is geblokkeerd."
						: !uses.add(code + "\n" + deal) ? "U heeft deze deal al gebruikt." : "";
		return "{\"dealId\":" + quote(deal) + ",\"success\":" + refusal.isEmpty() + ",\"message\":" + quote(refusal) + "}";
	}

	/** The flat objects of a JSON text, each as its names and values (as text). */
	private static List<Map<String, String>> objects(final String json) {
		List<Map<String, String>> objects = new ArrayList<Map<String, String>>();
		Matcher object = OBJECT.matcher(json);
		while (object.find()) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Matcher pair = PAIR.matcher(object.group());
			while (pair.find()) {
				fields.put(unquote(pair.group(1)), pair.group(2) != null ? unquote(pair.group(2)) : pair.group(3));
			}
			objects.add(fields);
		}
		return objects;
	}

	private static String unquote(final String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length()) {
				c = text.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
					i += 4;
				} else if (c == 'n') {
					c = '\n';
				} else if (c == 't') {
					c = '\t';
				}
			}
			out.append(c);
		}
		return out.toString();
	}

	/**
	 * The text as a JSON string; the deal service quotes with it too.
	 */
	static String quote(final String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < ' ') {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
